/*
 * Glide request listener whose callbacks take no action and return false, so Glide's default
 * handling runs on both failure and success.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;

public class NoOpImageListener implements RequestListener {
    /**
     * The owner argument is ignored and nothing is stored, so this listener holds no reference to
     * it.
     */
    public NoOpImageListener(final ImageListOwner owner) {
    }

    @Override
    public boolean onLoadFailed(final GlideException e, final Object model, final Target target, final boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(final Object resource, final Object model, final Target target, final DataSource dataSource, final boolean isFirstResource) {
        final Drawable drawable = (Drawable) resource;
        return false;
    }
}
