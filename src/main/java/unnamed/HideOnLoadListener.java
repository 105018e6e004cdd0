/*
 * Glide request listener that hides a list row's progress bar once that row's image load ends,
 * whether it fails or succeeds. Both callbacks return false, so Glide still carries out its usual
 * handling for the target.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;

public class HideOnLoadListener implements RequestListener {
    public final ImageListAdapter.ViewHolder holder;

    /**
     * The adapter argument is not kept; only the row's holder is needed to reach the progress bar.
     */
    public HideOnLoadListener(final ImageListAdapter adapter, final ImageListAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLoadFailed(final GlideException e, final Object model, final Target target, final boolean isFirstResource) {
        // GONE, so the bar also gives up its layout space. Returning false lets the
        // default handling go on.
        this.holder.progressBar.setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean onResourceReady(final Object resource, final Object model, final Target target, final DataSource dataSource, final boolean isFirstResource) {
        final Drawable drawable = (Drawable) resource;
        // Hidden the same way as on failure, so the bar goes away however the load ends.
        this.holder.progressBar.setVisibility(View.GONE);
        return false;
    }
}
