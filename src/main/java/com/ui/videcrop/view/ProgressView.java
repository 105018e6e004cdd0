/*
 * Draws a circular progress ring: a white circle outline inset by the padding dimension, then a
 * black arc on top that starts at the top and sweeps clockwise in proportion to progress out of
 * 100. The stroke width and padding are read once from resources in the constructor, onSizeChanged
 * builds the arc bounds that onDraw uses, and setProgress stores the value and invalidates the
 * view so it redraws.
 */
package com.ui.videcrop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.digitalvideobusinesscardmaker.R;

public class ProgressView extends View {

    public int progress;

    public RectF arcBounds;
    public Paint paint;

    public float padding;

    public ProgressView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getContext().getResources().getDimension(R.dimen.progress_width));
        padding = getContext().getResources().getDimension(R.dimen.padding);
    }

    @Override
    public void onDraw(Canvas canvas) {
        paint.setColor(Color.WHITE);

        // The circle is centred in the view and its radius is half the width minus the padding, so
        // its outline lines up with the inset arc bounds.
        canvas.drawCircle(getWidth() * 1f / 2, getHeight() * 1f / 2, getWidth() * 1f / 2 - padding, paint);

        paint.setColor(Color.BLACK);
        // Start angle 270 is the top of the circle; for example progress 25 gives a sweep of
        // 25/100*360 = 90 degrees, ending at the right side.
        canvas.drawArc(arcBounds, 270, progress * 1f / 100f * 360f, false, paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The bounds are rebuilt on every resize so the arc keeps the same padding inset as the
        // circle.
        arcBounds = new RectF(padding, padding, getWidth() - padding, getHeight() - padding);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
