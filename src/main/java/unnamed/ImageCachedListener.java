package unnamed;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.ui.activity.EditActivity;

/** A template image preloaded into the image cache: counted as a success by EditActivity. */
public class ImageCachedListener implements ImageLoadListener {
    public final EditActivity editActivity;

    public ImageCachedListener(EditActivity editActivity) {
        this.editActivity = editActivity;
    }

    /** A failure goes on to the target, ImageErrorListener, which counts it. */
    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
        // Counted only while the activity is active, so a load that ends after it closed changes
        // no count.
        if (EditActivity.isActive(editActivity)) {
            EditActivity.onImagePreloaded(editActivity, true);
        }
        // Returning false lets Glide go on and hand the resource to the target as usual.
        return false;
    }
}
