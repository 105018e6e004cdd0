package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Image load listener that does nothing and always returns false, so the default load handling
 * always goes on.
 */
public class NoOpImageListener implements fc0 {
    public NoOpImageListener(final ImageListOwner owner) {
    }

    @Override
    public boolean a(final c60 e, final Object model, final tc0 target, final boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean b(final Object resource, final Object model, final tc0 target, final c40 dataSource, final boolean isFirstResource) {
        // The cast still throws if the resource is not a Drawable.
        final Drawable drawable = (Drawable) resource;
        return false;
    }
}
