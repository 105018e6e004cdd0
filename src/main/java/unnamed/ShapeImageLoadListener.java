/*
 * Glide request listener for one shape cell. Both callbacks hide the holder's progress bar and
 * return false, so Glide still puts the image or the error drawable into the target itself.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

/** Hides a shape cell's spinner once its image has loaded or failed. */
public class ShapeImageLoadListener implements ImageLoadListener {
    public final ShapeListAdapter.ShapeViewHolder holder;

    public ShapeImageLoadListener(ShapeListAdapter.ShapeViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
        holder.progressBar.setVisibility(View.GONE);
        // Returning false leaves handling of the failure to Glide's own target.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
        holder.progressBar.setVisibility(View.GONE);
        return false;
    }
}
