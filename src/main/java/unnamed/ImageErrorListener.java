package unnamed;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.transition.Transition;
import com.ui.activity.EditActivity;

/**
 * Target of a template image preload: a failed load is counted as a failure by EditActivity (the
 * success is counted by ImageCachedListener).
 */
public class ImageErrorListener extends ResourceCallback {
    public final EditActivity editActivity;

    public ImageErrorListener(EditActivity editActivity) {
        this.editActivity = editActivity;
    }

    /**
     * Nothing to do here: the success is counted by the request's listener.
     */
    @Override
    public void onResourceReady(Object resource, Transition<? super Object> transition) {
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        // Skipped once the activity is no longer active, so late failures are not counted.
        if (EditActivity.isActive(editActivity)) {
            EditActivity.onImagePreloaded(editActivity, false);
        }
    }
}
