package com.telvolio.screens.helpers.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.telvolio.R;
import com.telvolio.screens.helpers.TypefaceLoader;
import com.telvolio.screens.helpers.FontType;
import me.grantland.widget.AutofitTextView;

/**
 * Class for the auto fit text widget
 */
public class AutoFitFontTextView extends AutofitTextView {

    /***Constructor of the class*/
    public AutoFitFontTextView(Context context) {
        // Built without attributes, so the inherited typeface stays.
        super(context);
    }

    /***Constructor of the class*/
    public AutoFitFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context, attrs);
    }

    /***Constructor of the class*/
    public AutoFitFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCustomFont(context, attrs);
    }

    /**
     * Applies the custom font to auto fit text widget
     * @param context Context of the screen
     * @param attrs AttributeSet list
     */
    private void applyCustomFont(Context context, AttributeSet attrs) {
        TypedArray attributeArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.FontTextView);

        // Default 0 picks the first FontType; any stored value must be a valid FontType index or
        // the values() lookup throws.
        int fontType = attributeArray.getInt(R.styleable.FontTextView_fontType, 0);
        String fontName = FontType.values()[fontType].getFontFile();
        attributeArray.recycle();
        // Skipped in the layout editor preview and when the FontType has no file, leaving the
        // inherited typeface.
        if (!isInEditMode() && !TextUtils.isEmpty(fontName)) {
            setTypeface(TypefaceLoader.load(getContext(), fontName));
        }
    }

}
