package com.telvolio.screens.helpers.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.telvolio.R;

/**
 * Class for custom scroll view
 */
public class ScrollViewMaxHeight extends ScrollView {

    /**
     * Stays 0 when built without attributes or in edit mode, which caps the measured height at 0.
     */
    private int maxHeight;

    /***Constructor of the class*/
    public ScrollViewMaxHeight(Context context) {
        super(context);
    }

    /**
     * Constructor this view
     *
     * @param context Context
     * @param attrs   AttributeSet
     */
    public ScrollViewMaxHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            loadMaxHeight(context, attrs);
        }
    }

    /**
     * Constructor this view
     *
     * @param context  Context
     * @param attrs    AttributeSet
     * @param defStyle Style
     */
    public ScrollViewMaxHeight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            loadMaxHeight(context, attrs);
        }
    }

    /**
     * Constructor for the class
     *
     * @param context  Application context
     * @param attrs    Attribute list
     * @param defStyle Style value
     * @param resId    Style resource id
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ScrollViewMaxHeight(Context context, AttributeSet attrs, int defStyle, int resId) {
        super(context, attrs, defStyle, resId);
        if (!isInEditMode()) {
            loadMaxHeight(context, attrs);
        }
    }

    /**
     * Parse the attributes
     *
     * @param context Context
     * @param attrs   Attribute set
     */
    private void loadMaxHeight(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray attributeArray = context.obtainStyledAttributes(
                    attrs,
                    R.styleable.MaxHeightScrollView);

            // 200 px when a supplied attribute set lacks the attribute; the result is already
            // converted to pixels.
            maxHeight = attributeArray.getDimensionPixelSize(R.styleable.MaxHeightScrollView_maxHeight, 200);
            attributeArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is discarded; the view takes its content height up to
        // maxHeight, even if the parent offered less or an exact size.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
