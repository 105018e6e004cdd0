package unnamed;

import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestListener;

/**
 * What a screen or adapter needs from the app's image loader (GlideImageLoader): load a URL or path
 * into a view, and clear a view.
 */
public interface ImageLoader {

    /**
     * The listener hears how the load ended; the priority orders it among other pending loads.
     */
    void loadImage(ImageView imageView, String url, RequestListener<Object> listener, Priority priority);

    void clear(ImageView imageView);
}
