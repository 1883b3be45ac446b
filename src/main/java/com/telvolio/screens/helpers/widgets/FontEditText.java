package com.telvolio.screens.helpers.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.telvolio.R;
import com.telvolio.screens.helpers.TypefaceLoader;
import com.telvolio.screens.helpers.FontType;

/**
 * Custom edit text
 */
public class FontEditText extends AppCompatEditText {

    /**
     * Constructor for the class
     * @param context Context of the screen
     */
    public FontEditText(Context context) {
        // Created without attributes, so the inherited typeface stays.
        super(context);
    }

    /**
     * Constructor for the class
     * @param context Context of the screen
     * @param attrs Attribute list
     */
    public FontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context, attrs);
    }

    /**
     * Constructor for the class
     * @param context Context of the screen
     * @param attrs Attribute list
     * @param defStyleAttr Style list
     */
    public FontEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCustomFont(context, attrs);
    }

    /**
     * Apply the custom font to the edit text
     * @param context Context of the screen
     * @param attrs Attribute list
     */
    private void applyCustomFont(Context context, AttributeSet attrs) {
        TypedArray attributeArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.FontTextView);

        // Default 0 picks the first FontType, and out-of-range values make values()[] throw.
        int fontType = attributeArray.getInt(R.styleable.FontTextView_fontType, 0);
        String fontName = FontType.values()[fontType].getFontFile();
        // Recycled only after the font name has been read out.
        attributeArray.recycle();
        // Skipped in the layout editor and when the chosen FontType has no font file.
        if (!isInEditMode() && !TextUtils.isEmpty(fontName)) {
            setTypeface(TypefaceLoader.load(getContext(), fontName));
        }
    }
}
