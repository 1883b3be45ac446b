/*
 * Draws a circular countdown as two arcs of the same width: a light grey full ring and, over it,
 * an accent-coloured arc whose sweep follows the progress. setProgress stores the value and
 * triggers a redraw.
 */
package com.telvolio.screens.helpers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.telvolio.R;

/**
 * Ring that fills clockwise from the top with the progress. One turn is 20, the seconds of the
 * calling dialog's countdown, so larger values start the ring again.
 */
public class DonutProgress extends View {
    private static final float MAX = 20;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 4 dp stroke converted to pixels, e.g. 12 px at density 3.
        float stroke = 4 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    public void setProgress(float progress) {
        // Java's % keeps the sign: 25 becomes 5, 20 becomes 0 (an empty ring).
        this.progress = progress % MAX;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke keeps the ring inside the view, where it would otherwise be
        // clipped at the edges.
        float inset = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        bounds.set(inset, inset, size - inset, size - inset);
        canvas.drawArc(bounds, 0, 360, false, ringPaint);
        // Starts at -90°, the top; progress 5 gives 360 * 5 / 20 = 90°, a quarter of the ring.
        canvas.drawArc(bounds, -90, 360 * progress / MAX, false, progressPaint);
    }
}
