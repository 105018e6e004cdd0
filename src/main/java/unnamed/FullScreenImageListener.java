/*
 * Glide listener for the full-screen image: on a failed load it puts the loader drawable into
 * gifView when that view exists and consumes the failure; on success it lets Glide show the image
 * as usual.
 */
package unnamed;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.digitalvideobusinesscardmaker.R;
import com.ui.activity.FullScreenActivity;

/** Load of FullScreenActivity's image: a file that can't be shown leaves the loader picture. */
public class FullScreenImageListener implements ImageLoadListener {
    public final FullScreenActivity activity;

    public FullScreenImageListener(FullScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
        if (activity.gifView != null) {
            activity.gifView.setImageResource(R.drawable.app_img_loader);
        }
        // True marks the failure as handled, so the target's own error handling does not replace
        // the loader drawable.
        return true;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
        // False lets Glide deliver the resource to the target as normal.
        return false;
    }
}
