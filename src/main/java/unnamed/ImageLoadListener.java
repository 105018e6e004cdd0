package unnamed;

import com.bumptech.glide.request.RequestListener;

/**
 * Hears how an image load ended (onLoadFailed / onResourceReady): Glide's RequestListener under
 * the name the app's files use.
 */
public interface ImageLoadListener extends RequestListener<Object> {
}
