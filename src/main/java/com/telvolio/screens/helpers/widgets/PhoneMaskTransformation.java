package com.telvolio.screens.helpers.widgets;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

/**
 * Shows the typed phone digits in clear, also in fields whose numeric password input type would
 * mask them with dots; the text itself is unchanged.
 */
public class PhoneMaskTransformation implements TransformationMethod {

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return source;
    }

    @Override
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
    }
}
