/*
 * Holds stickers in drawing order and draws each through its own matrix. Each matrix is set to
 * scale the sticker equally on both axes until it covers the view, then centre it. While the
 * view's size is still unknown, the fit waits for onSizeChanged, which refits every sticker.
 */
package com.talrono.obshapecrop.ui.view.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;

import unnamed.StickerShape;

/** Shows the image to crop as stickers, each scaled to cover the view and centred. */
public class ObCShapeStickerView extends FrameLayout {
    public final ArrayList<StickerShape> stickers = new ArrayList<>();

    public ObCShapeStickerView(Context context) {
        this(context, null);
    }

    public ObCShapeStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /** Adds a sticker; it is fitted to the view now or when the view gets its size. */
    public void addSticker(StickerShape sticker, int gravity, int fit) {
        stickers.add(sticker);
        fit(sticker);
        invalidate();
    }

    private void fit(StickerShape sticker) {
        // Returns early when either size is zero, which avoids division by zero; onSizeChanged
        // fits the sticker later.
        if (getWidth() == 0 || getHeight() == 0 || sticker.getWidth() == 0 || sticker.getHeight() == 0) return;
        // Takes the larger ratio so the sticker covers the whole view and overflows on one axis: a
        // 1000x500 view and a 200x200 sticker give scale 5, making the sticker 1000x1000.
        float scale = Math.max(getWidth() / (float) sticker.getWidth(), getHeight() / (float) sticker.getHeight());
        sticker.matrix.reset();
        sticker.matrix.postScale(scale, scale);
        // Centres after scaling: in that example the shift is (0, -250), so 250 pixels hang over
        // both the top and the bottom.
        sticker.matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2f, (getHeight() - sticker.getHeight() * scale) / 2f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (StickerShape sticker : stickers) {
            fit(sticker);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // List order is draw order, so later stickers appear on top.
        for (StickerShape sticker : stickers) {
            sticker.draw(canvas);
        }
    }
}
