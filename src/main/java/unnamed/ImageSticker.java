/*
 * Draws a BitmapDrawable as a sticker whose size is the drawable's intrinsic size, mapped onto the
 * canvas through the shape's matrix.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/** The image to crop as a sticker: its drawable drawn through the sticker's matrix. */
public class ImageSticker extends StickerShape {
    public BitmapDrawable drawable;
    public String imagePath;
    public int opacity = 100;
    public boolean selected;

    public ImageSticker(BitmapDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void draw(Canvas canvas) {
        // Saving and restoring the canvas keeps this sticker's matrix from affecting later drawing
        // on the same canvas.
        canvas.save();
        canvas.concat(matrix);
        // The bounds are set on each draw, so a 200x100 bitmap fills 0..200 by 0..100 in sticker
        // space before the matrix moves, scales or rotates it.
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }
}
