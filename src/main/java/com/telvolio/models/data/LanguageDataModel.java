/*
 * Holds one selectable language entry: a code, a title, an icon Drawable and a selection flag,
 * each freely readable and writable.
 */
package com.telvolio.models.data;

import android.graphics.drawable.Drawable;

public class LanguageDataModel {

    private String languageCode;
    private String languageTitle;
    private Drawable languageIcon;
    /**
     * Defaults to false; nothing in this class ties the flag of one entry to another, so keeping a
     * single selection is left to whoever sets it.
     */
    private boolean selected;

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getLanguageTitle() {
        return languageTitle;
    }

    public void setLanguageTitle(String languageTitle) {
        this.languageTitle = languageTitle;
    }

    public Drawable getLanguageIcon() {
        return languageIcon;
    }

    public void setLanguageIcon(Drawable languageIcon) {
        this.languageIcon = languageIcon;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
