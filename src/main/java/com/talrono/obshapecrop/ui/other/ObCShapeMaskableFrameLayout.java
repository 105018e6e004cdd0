/*
 * Clips the children to the mask. It draws them into an offscreen layer, then draws the mask over
 * that layer with DST_IN compositing, which keeps each child pixel scaled by the mask's alpha at
 * that point. With no mask, or before layout gives the view a size, children draw normally.
 */
package com.talrono.obshapecrop.ui.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A frame whose children show only where its mask drawable (the shape) is opaque. */
public class ObCShapeMaskableFrameLayout extends FrameLayout {
    private Drawable mask;
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ObCShapeMaskableFrameLayout(Context context) {
        this(context, null);
    }

    public ObCShapeMaskableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // DST_IN keeps the destination (the children) only where the source (the mask) has alpha.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        setWillNotDraw(false);
    }

    public void setMask(Drawable mask) {
        this.mask = mask;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mask == null || getWidth() == 0 || getHeight() == 0) {
            super.dispatchDraw(canvas);
            return;
        }
        // A separate layer ensures DST_IN erases only the children's pixels, not what the parent
        // drew beneath them.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.dispatchDraw(canvas);
        // The mask is drawn into this layer; restoring it composites the mask onto the children's
        // layer through maskPaint.
        int maskLayer = canvas.saveLayer(0, 0, getWidth(), getHeight(), maskPaint);
        // Stretched to the view's size on every draw.
        mask.setBounds(0, 0, getWidth(), getHeight());
        mask.draw(canvas);
        canvas.restoreToCount(maskLayer);
        canvas.restoreToCount(layer);
    }
}
