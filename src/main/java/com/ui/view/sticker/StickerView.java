package com.ui.view.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;

import unnamed.Sticker;
import unnamed.StickerDrawable;
import unnamed.StickerTouchListener;
import unnamed.TextSticker;

/**
 * A layer of stickers over a card. Stickers are placed in canvas units (the template's width and
 * height, canvasWidth x canvasHeight) and the whole layer is scaled to the view's size when drawn,
 * so a sticker at x = canvasWidth / 2 sits in the middle of the view at any size. A tap selects the
 * sticker under the finger; the selected sticker shows the icon of deleteIcon at its top-left corner.
 */
public class StickerView extends FrameLayout {
    /** Hears that a sticker was taken off the view. */
    public interface OnStickerOperationListener {
        void onStickerDeleted(Sticker sticker);
    }

    /**
     * Stickers are drawn in list order, so the last one is on top. stickerAt searches from the end
     * for the same reason.
     */
    public final ArrayList<Sticker> stickers = new ArrayList<>();
    public OnStickerOperationListener onStickerOperationListener;
    /**
     * The selected sticker, or null. It is cleared by removeAllStickers, clearSelection and
     * refreshState.
     */
    public Sticker currentSticker;
    /** A locked view keeps its stickers where they are. */
    public boolean locked;
    /** Stickers are kept inside the view's bounds. */
    public boolean constrained;
    /**
     * These stay 0 until a sticker is added with a canvas size. While either is not positive, the
     * view neither draws stickers nor takes touches.
     */
    public float canvasWidth;
    public float canvasHeight;
    /** What the selected sticker's icon does when touched (the editor hands in the delete action). */
    public StickerTouchListener deleteIcon;
    /**
     * Set on ACTION_DOWN, so the gesture's later moves and its up go to deleteIcon even after the
     * finger leaves the icon.
     */
    private boolean touchingIcon;
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Turns off the FrameLayout default of not drawing itself, because this view paints the
        // stickers rather than children.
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
        // The canvas size of the latest add applies to every sticker on the view.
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

    /** After a change of the stickers: a current sticker no longer on the view is let go. */
    public void refreshState() {
        if (currentSticker != null && !stickers.contains(currentSticker)) {
            currentSticker = null;
        }
    }

    public void clearSelection() {
        currentSticker = null;
        invalidate();
    }

    private void place(Sticker sticker, float x, float y, double angle) {
        // The sticker turns about its own centre and is then moved, so (x, y) is the unturned
        // box's top-left. A 100 x 50 sticker at (10, 20) has its centre at (60, 45) at any angle.
        sticker.matrix.reset();
        sticker.matrix.postRotate((float) angle, sticker.getWidth() / 2f, sticker.getHeight() / 2f);
        sticker.matrix.postTranslate(x, y);
    }

    /** The topmost sticker whose box holds the canvas point (x, y), or null. */
    public Sticker stickerAt(float x, float y) {
        // The point is mapped back into the sticker's own units, so a turned sticker is hit on its
        // turned box, not its bounding box.
        Matrix inverse = new Matrix();
        float[] point = new float[2];
        for (int i = stickers.size() - 1; i >= 0; i--) {
            Sticker sticker = stickers.get(i);
            point[0] = x;
            point[1] = y;
            // A matrix that can't be inverted (zero scale) is never hit.
            if (sticker.matrix.invert(inverse)) {
                inverse.mapPoints(point);
                // Points on the edges count as inside.
                if (point[0] >= 0 && point[1] >= 0 && point[0] <= sticker.getWidth() && point[1] <= sticker.getHeight()) {
                    return sticker;
                }
            }
        }
        return null;
    }

    /** Where the icon of a sticker sits on the view: its top-left corner, in view pixels. */
    public float[] iconCentre(Sticker sticker) {
        // (0, 0) is the sticker's own top-left. Its matrix gives canvas units, and the scale turns
        // those into view pixels: a canvas 1080 wide on a 540 px view halves x.
        float[] corner = new float[2];
        sticker.matrix.mapPoints(corner);
        corner[0] *= getWidth() / canvasWidth;
        corner[1] *= getHeight() / canvasHeight;
        return corner;
    }

    private float iconRadius() {
        // 14 dp, or 42 px at density 3. The same radius is used for the drawn circle and for the
        // touch test.
        return 14 * getResources().getDisplayMetrics().density;
    }

    /** Down on the selected sticker's icon hands the touch to deleteIcon; down elsewhere selects the sticker under the finger. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a canvas or a laid-out size, the scale below would divide by zero. Returning
        // false leaves the touch to the parent.
        if (canvasWidth <= 0 || canvasHeight <= 0 || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] icon = currentSticker != null ? iconCentre(currentSticker) : null;
                touchingIcon = deleteIcon != null && icon != null
                        && Math.hypot(event.getX() - icon[0], event.getY() - icon[1]) <= iconRadius();
                if (touchingIcon) {
                    deleteIcon.onTouchDown(this, event);
                } else {
                    // View pixels go back to canvas units, the inverse of the scale in
                    // dispatchDraw.
                    currentSticker = stickerAt(event.getX() * canvasWidth / getWidth(), event.getY() * canvasHeight / getHeight());
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchingIcon) {
                    deleteIcon.onTouchMove(this, event);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchingIcon) {
                    touchingIcon = false;
                    deleteIcon.onTouchUp(this, event);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture sends no up to deleteIcon.
                touchingIcon = false;
                break;
            default:
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, and the stickers go over them.
        super.dispatchDraw(canvas);
        if (canvasWidth <= 0 || canvasHeight <= 0) {
            return;
        }
        canvas.save();
        if (constrained) {
            canvas.clipRect(0, 0, getWidth(), getHeight());
        }
        // x and y are scaled separately, so a canvas of another ratio than the view is stretched.
        canvas.scale(getWidth() / canvasWidth, getHeight() / canvasHeight);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        // Restored before the icon is drawn, so the icon stays in view pixels at a fixed size
        // instead of scaling with the canvas.
        canvas.restore();
        if (currentSticker != null && deleteIcon != null) {
            float[] icon = iconCentre(currentSticker);
            iconPaint.setColor(Color.RED);
            canvas.drawCircle(icon[0], icon[1], iconRadius(), iconPaint);
            iconPaint.setColor(Color.WHITE);
            iconPaint.setStrokeWidth(iconRadius() / 4);
            float arm = iconRadius() / 2;
            canvas.drawLine(icon[0] - arm, icon[1] - arm, icon[0] + arm, icon[1] + arm, iconPaint);
            canvas.drawLine(icon[0] - arm, icon[1] + arm, icon[0] + arm, icon[1] - arm, iconPaint);
        }
    }
}
