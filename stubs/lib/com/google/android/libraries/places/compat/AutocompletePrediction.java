// Stand-in for Places compat AutocompletePrediction (not served here): one "predictions" item of the
// autocomplete web answer.
package com.google.android.libraries.places.compat;

import android.text.style.CharacterStyle;

public final class AutocompletePrediction {
    private final String placeId;
    private final String description;

    AutocompletePrediction(String placeId, String description) {
        this.placeId = placeId;
        this.description = description;
    }

    public String getPlaceId() {
        return placeId;
    }

    public CharSequence getFullText(CharacterStyle matchStyle) {
        return description;
    }

    /** The description up to its first comma. */
    public CharSequence getPrimaryText(CharacterStyle matchStyle) {
        int comma = description.indexOf(',');
        return comma < 0 ? description : description.substring(0, comma);
    }
}
