package com.telvolio.screens.helpers.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.telvolio.R;
import com.telvolio.screens.helpers.TypefaceLoader;
import com.telvolio.screens.helpers.FontType;

/**
 * Custom font button
 */
public class FontButton extends AppCompatButton {

    /**
     * Constructor for the class
     * @param context Context of the screen
     */
    public FontButton(Context context) {
        // Built without attributes, so no custom font is applied.
        super(context);
    }

    /**
     * Constructor for the class
     * @param context Context of the screen
     * @param attrs Attribute list
     */
    public FontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context, attrs);
    }

    /**
     * Constructor for the class
     * @param context Context of the screen
     * @param attrs Attribute list
     * @param defStyleAttr Style list
     */
    public FontButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCustomFont(context, attrs);
    }

    /**
     * Apply the custom font to the button
     * @param context Context of the screen
     * @param attrs Attribute list
     */
    private void applyCustomFont(Context context, AttributeSet attrs) {
        TypedArray attrArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.FontTextView);

        // Default 0 picks the first FontType; the stored value must be a valid FontType index or
        // the lookup throws.
        int fontType = attrArray.getInt(R.styleable.FontTextView_fontType, 0);
        String fontName = FontType.values()[fontType].getFontFile();
        fontName = "MuseoSans_1.otf";
        // Recycled after the value is read; the TypedArray must not be used afterwards.
        attrArray.recycle();
        // Nothing is loaded in the layout editor preview.
        if (!isInEditMode() && !TextUtils.isEmpty(fontName)) {
            setTypeface(TypefaceLoader.load(getContext(), fontName));
        }
    }
}
