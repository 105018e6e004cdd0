package unnamed;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.ui.obgallarylib.activity.PhotoPickerActivity;
import com.ui.view.sticker.StickerView;

/**
 * A sticker image of the photo picker: once loaded, it is added to the picker's sticker view that
 * container() names, at its place on the template (size, position and angle on a canvas of
 * canvasWidth x canvasHeight). Its subclasses differ only in that view.
 */
public abstract class StickerPlacementCallback implements ImageLoadListener {
    public final PhotoPickerActivity activity;
    public final float width;
    public final float height;
    public final float x;
    public final float y;
    public final float canvasWidth;
    public final float canvasHeight;
    public final double angle;

    /**
     * All values are in the template's canvas units and are held until the image arrives.
     */
    protected StickerPlacementCallback(PhotoPickerActivity activity, float width, float height, float x, float y, float canvasWidth, float canvasHeight, double angle) {
        this.activity = activity;
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
        this.angle = angle;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
        // A failed load adds nothing. Returning false leaves the failure to the load's target.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
        // The drawable takes its slot's width and height on the template, not its own size. The
        // cast requires the load to yield a Drawable.
        StickerDrawable sticker = new StickerDrawable((Drawable) resource, width, height);
        // Placement is given on a canvasWidth x canvasHeight canvas together with the picker's
        // density.
        container().addDrawableSticker(sticker, 0, x, y, canvasWidth, canvasHeight, activity.density, angle, false);
        return false;
    }

    /** The picker's sticker view the image goes into. */
    protected abstract StickerView container();
}
