package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

/**
 * One item on a StickerView: a drawable of a given size, placed on the view's canvas by its
 * matrix (canvas units: the template's width and height).
 */
public abstract class Sticker {
    /**
     * Maps the sticker's own box onto the canvas. Changing it moves, scales or turns the sticker.
     */
    public final Matrix matrix = new Matrix();
    public Drawable drawable;

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public abstract int getWidth();

    public abstract int getHeight();

    /** Draws the sticker into the canvas, already scaled to canvas units. */
    public void draw(Canvas canvas) {
        // save and restore keep this matrix from affecting what is drawn next.
        canvas.save();
        canvas.concat(matrix);
        drawContent(canvas);
        canvas.restore();
    }

    /** Draws the content in the sticker's own box, (0, 0) to (width, height). */
    public void drawContent(Canvas canvas) {
        if (drawable != null) {
            // Bounds are set on every draw, so the drawable always fills the box at its current
            // size.
            drawable.setBounds(0, 0, getWidth(), getHeight());
            drawable.draw(canvas);
        }
    }
}
