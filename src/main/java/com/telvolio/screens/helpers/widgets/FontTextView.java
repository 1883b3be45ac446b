package com.telvolio.screens.helpers.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.telvolio.R;
import com.telvolio.screens.helpers.TypefaceLoader;
import com.telvolio.screens.helpers.FontType;

/**
 * Custom text view
 */
public class FontTextView extends AppCompatTextView {

    /**
     * Constructor for the class
     *
     * @param context Context of the screen
     */
    public FontTextView(Context context) {
        // No attributes are given here, so the default typeface is kept.
        super(context);
    }

    /**
     * Constructor for the class
     *
     * @param context Context of the screen
     * @param attrs   Attribute list
     */
    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context, attrs);
    }

    /**
     * Constructor for the class
     *
     * @param context      Context of the screen
     * @param attrs        Attribute list
     * @param defStyleAttr Style list
     */
    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCustomFont(context, attrs);
    }

    /**
     * Apply the custom font to text view
     *
     * @param context Context of the screen
     * @param attrs   Attribute list
     */
    private void applyCustomFont(Context context, AttributeSet attrs) {
        TypedArray attributeArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.FontTextView);

        // Default 0 selects the first FontType; a value outside the FontType range makes the array
        // lookup throw.
        int fontType = attributeArray.getInt(R.styleable.FontTextView_fontType, 0);
        String fontName = FontType.values()[fontType].getFontFile();
        // Recycled once the font name is read; the TypedArray is not touched afterwards.
        attributeArray.recycle();
        // In the layout editor preview, or with no font file, the inherited typeface is left as
        // is.
        if (!isInEditMode() && !TextUtils.isEmpty(fontName)) {
            setTypeface(TypefaceLoader.load(getContext(), fontName));
        }
    }
}
