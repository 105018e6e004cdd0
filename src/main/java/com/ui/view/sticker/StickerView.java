package com.ui.view.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;

import unnamed.Sticker;
import unnamed.StickerDrawable;
import unnamed.TextSticker;

/**
 * A layer of stickers over a card. Stickers are placed in canvas units (the template's width and
 * height, canvasWidth x canvasHeight) and the whole layer is scaled to the view's size when drawn,
 * so a sticker at x = canvasWidth / 2 sits in the middle of the view at any size.
 */
public class StickerView extends FrameLayout {
    public final ArrayList<Sticker> stickers = new ArrayList<>();
    public Sticker currentSticker;
    /** A locked view keeps its stickers where they are. */
    public boolean locked;
    /** Stickers are kept inside the view's bounds. */
    public boolean constrained;
    public float canvasWidth;
    public float canvasHeight;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * Adds a picture sticker with its top-left corner at (x, y) on a canvas of canvasWidth x
     * canvasHeight, turned by angle degrees about its centre. Position 0 keeps that place.
     */
    public void addDrawableSticker(StickerDrawable sticker, int position, float x, float y, float canvasWidth, float canvasHeight, float density, double angle, boolean fromAssets) {
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
        place(sticker, x, y, angle);
        addSticker(sticker, position);
    }

    /** Adds a text sticker the same way as a picture sticker. */
    public void addTextSticker(TextSticker sticker, int position, float x, float y, float canvasWidth, float canvasHeight, double angle) {
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
        place(sticker, x, y, angle);
        addSticker(sticker, position);
    }

    /** Adds a sticker as its matrix already places it. */
    public void addSticker(Sticker sticker, int position) {
        stickers.add(sticker);
        invalidate();
    }

    public void removeAllStickers() {
        stickers.clear();
        currentSticker = null;
        invalidate();
    }

    public void clearSelection() {
        currentSticker = null;
        invalidate();
    }

    private void place(Sticker sticker, float x, float y, double angle) {
        sticker.matrix.reset();
        sticker.matrix.postRotate((float) angle, sticker.getWidth() / 2f, sticker.getHeight() / 2f);
        sticker.matrix.postTranslate(x, y);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (canvasWidth <= 0 || canvasHeight <= 0) {
            return;
        }
        canvas.save();
        if (constrained) {
            canvas.clipRect(0, 0, getWidth(), getHeight());
        }
        canvas.scale(getWidth() / canvasWidth, getHeight() / canvasHeight);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        canvas.restore();
    }
}
