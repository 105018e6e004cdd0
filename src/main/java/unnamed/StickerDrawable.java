package unnamed;

import android.graphics.drawable.Drawable;

/**
 * A picture sticker: a drawable shown at its own size, or at the width and height given (the
 * size of its slot on the template).
 */
public class StickerDrawable extends Sticker {
    public final int width;
    public final int height;

    public StickerDrawable(Drawable drawable) {
        // Intrinsic size is -1 for drawables that have none, such as a plain colour.
        this(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    public StickerDrawable(Drawable drawable, float width, float height) {
        this.drawable = drawable;
        // Rounded to whole pixels, so 120.5 becomes 121.
        this.width = Math.round(width);
        this.height = Math.round(height);
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }
}
