/*
 * A Glide load callback for the picture in EditActivity's purchase dialog that hides the given
 * progress bar when the load ends, whether it fails or succeeds.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.ui.activity.EditActivity;

/** Load of the picture in EditActivity's purchase dialog: its spinner goes when the load ends. */
public class PreviewLoadListener implements ImageLoadListener {
    public final EditActivity editActivity;
    public final ProgressBar progressBar;

    public PreviewLoadListener(EditActivity editActivity, ProgressBar progressBar) {
        this.editActivity = editActivity;
        this.progressBar = progressBar;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
        progressBar.setVisibility(View.GONE);
        // Returning false, as in Glide's RequestListener, leaves the failure to Glide's usual
        // handling, such as an error placeholder.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
        progressBar.setVisibility(View.GONE);
        // Returning false leaves Glide to put the loaded resource on the target as usual.
        return false;
    }
}
