package unnamed;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;

/**
 * A load target that is not a view: Glide hands the loaded image to onResourceReady(resource,
 * transition). Nothing is held, so clearing has nothing to release.
 */
public abstract class ResourceCallback extends CustomTarget<Object> {

    /**
     * Left empty; a subclass that keeps the resource should drop it here.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
