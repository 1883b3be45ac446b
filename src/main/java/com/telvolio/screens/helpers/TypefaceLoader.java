package com.telvolio.screens.helpers;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads fonts from assets/fonts/ and keeps each one, so a font file is read only once.
 */
public class TypefaceLoader {

    private static final Map<String, Typeface> cache = new HashMap<>();

    public static Typeface getTypeface(Context context, String fontName) {
        return load(context, fontName);
    }

    public static synchronized Typeface load(Context context, String fontName) {
        Typeface typeface = cache.get(fontName);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
            cache.put(fontName, typeface);
        }
        return typeface;
    }
}
