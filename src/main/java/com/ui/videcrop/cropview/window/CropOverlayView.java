/*
 * Draws a white rectangle with a 4-pixel stroke, the largest one of aspectRatioX:aspectRatioY that
 * fits the view, centred in it. Each setter triggers a redraw.
 */
package com.ui.videcrop.cropview.window;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/** Draws the crop frame of the given ratio, centred, over the video. */
public class CropOverlayView extends View {
    public int aspectRatioX = 1;
    public int aspectRatioY = 1;
    private final Paint paint = new Paint();

    public CropOverlayView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(4);
    }

    public void setAspectRatioX(int x) {
        aspectRatioX = x;
        invalidate();
    }

    public void setAspectRatioY(int y) {
        aspectRatioY = y;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // If either part of the ratio is zero or negative, the frame covers the whole view.
        if (aspectRatioX > 0 && aspectRatioY > 0) {
            // Compares w/h with X/Y by cross-multiplying. A view wider than the ratio is trimmed
            // in width, otherwise in height. Example: a 1000x500 view at 1:1 gives w = 500, so the
            // frame sits 250 px in from each side.
            if (w * aspectRatioY > h * aspectRatioX) {
                w = h * aspectRatioX / aspectRatioY;
            } else {
                h = w * aspectRatioY / aspectRatioX;
            }
        }
        float left = (getWidth() - w) / 2;
        float top = (getHeight() - h) / 2;
        canvas.drawRect(left, top, left + w, top + h, paint);
    }
}
