package com.telvolio.screens.helpers;

/**
 * Fonts of the font widgets. The order matches the values of the "fontType" attribute, which the
 * widgets read as an index into values().
 */
public enum FontType {
    REGULAR("roboto_regular.ttf"),
    BOLD("roboto_bold.ttf"),
    LIGHT("roboto_light.ttf"),
    MEDIUM("roboto_medium.ttf");

    private final String fontFile;

    FontType(String fontFile) {
        this.fontFile = fontFile;
    }

    /**
     * File name under assets/fonts/.
     */
    public String getFontFile() {
        return fontFile;
    }
}
