/*
 * Draws one dashed line through the middle of the view, horizontally or vertically, styled from
 * XML attributes. The paint is built once in the constructor and reused on every draw.
 */
package com.telvolio.screens.helpers.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.telvolio.R;

/**
 * Class for handling of Dashed Line
 */
public class DashedLine extends View {
    private Paint paint;
    private int orientation;
    /**
     * Orientation code for a horizontal line; onDraw draws any other value vertically.
     */
    private int horizontalValue = 0;
    private int verticalValue = 1;

    /**
     * Constructor for the class
     *
     * @param context Application context
     */
    public DashedLine(Context context) {
        // Goes through the attribute constructor with no attribute set, so the defaults below
        // apply.
        this(context, null);
    }

    /**
     * Constructor for the class
     *
     * @param context Application context
     * @param attrs   Attribute set
     */
    public DashedLine(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.DividerView,
                0, 0);
        int color = Color.BLACK;
        // Defaults in raw pixels, used when an attribute is absent.
        int width = 3; //px
        int gap = 5; //px
        int dash = 5; //px
        try {
            dash = a.getDimensionPixelSize(R.styleable.DividerView_dashLength, dash);
            gap = a.getDimensionPixelSize(R.styleable.DividerView_dashGap, gap);
            width = a.getDimensionPixelSize(R.styleable.DividerView_dashThickness, width);
            color = a.getColor(R.styleable.DividerView_dividerColor, color);
            orientation = a.getInt(R.styleable.DividerView_dividerOrientation, horizontalValue);
        } finally {
            // Recycled in finally, so the array is released even if a getter throws.
            a.recycle();
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        // The interval array alternates drawn and blank lengths: the value from dashGap sets each
        // drawn segment and the value from dashLength sets the space between them, both 5 px by
        // default.
        paint.setPathEffect(new DashPathEffect(new float[]{gap, dash}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (orientation == horizontalValue) {
            // The line runs through the vertical centre; for a height of 10 px y is 5, and the
            // stroke spreads equally on both sides of it.
            float y = this.getHeight() * 0.5f;
            canvas.drawLine(0, y, this.getWidth(), y, paint);
        } else {
            float x = 0.5f * this.getWidth();
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
    }
}
