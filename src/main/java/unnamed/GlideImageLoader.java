package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

/**
 * The app's image loader: loads URLs, file paths and content URIs through Glide into image views
 * or into a ResourceCallback, telling the listener how each load ended. The boolean of
 * loadImage / loadDrawable skips Glide's memory cache. Loads for a finishing or destroyed
 * activity are not started.
 */
public class GlideImageLoader implements ImageLoader {
    public Context context;
    public RequestOptions defaultOptions;

    public GlideImageLoader(Context context) {
        this.context = context;
        this.defaultOptions = new RequestOptions();
    }

    /** False while the context is an activity that is finishing or destroyed. */
    public boolean canLoad() {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }

    /** True for text with a scheme other than file (content://, http:// ...). */
    public boolean isUriString(String url) {
        String scheme = Uri.parse(url).getScheme();
        return scheme != null && !scheme.equals("file");
    }

    public Uri toUri(String url) {
        return Uri.parse(url);
    }

    /** The file path of a path or file:// URL. */
    public String toPath(String url) {
        return url.startsWith("file://") ? Uri.parse(url).getPath() : url;
    }

    /**
     * The unchecked cast lets one RequestListener<Object> serve drawable and bitmap requests
     * alike.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private <T> RequestBuilder<T> request(RequestBuilder<T> builder, String url, RequestListener<Object> listener,
                                          boolean skipMemoryCache, Priority priority) {
        return builder.load(url)
                .apply(defaultOptions)
                .skipMemoryCache(skipMemoryCache)
                .priority(priority)
                .listener((RequestListener<T>) (RequestListener) listener);
    }

    private RequestBuilder<Drawable> drawableRequest(String url, RequestListener<Object> listener,
                                                     boolean skipMemoryCache, Priority priority) {
        return request(Glide.with(context).asDrawable(), url, listener, skipMemoryCache, priority);
    }

    /** Starts the load into a target that takes any resource type. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void into(RequestBuilder builder, ResourceCallback callback) {
        builder.into(callback);
    }

    public void loadImage(ImageView imageView, String url, RequestListener<Object> listener) {
        loadImage(imageView, url, listener, Priority.NORMAL);
    }

    @Override
    public void loadImage(ImageView imageView, String url, RequestListener<Object> listener, Priority priority) {
        if (canLoad()) {
            drawableRequest(url, listener, false, priority).into(imageView);
        }
    }

    public void loadImage(ImageView imageView, String url, RequestListener<Object> listener, boolean skipMemoryCache) {
        if (canLoad()) {
            drawableRequest(url, listener, skipMemoryCache, Priority.NORMAL).into(imageView);
        }
    }

    /**
     * Glide.with fails on a destroyed activity, so clear is skipped there too.
     */
    @Override
    public void clear(ImageView imageView) {
        if (canLoad()) {
            Glide.with(context).clear(imageView);
        }
    }

    public void loadDrawable(String url, RequestListener<Object> listener, ResourceCallback callback, Priority priority) {
        loadDrawable(url, listener, callback, false, priority);
    }

    public void loadDrawable(String url, RequestListener<Object> listener, ResourceCallback callback,
                             boolean skipMemoryCache, Priority priority) {
        if (canLoad()) {
            into(drawableRequest(url, listener, skipMemoryCache, priority), callback);
        }
    }

    /** Loads a drawable decoded at the given size. */
    public void loadScaledDrawable(String url, float width, float height, RequestListener<Object> listener,
                                   ResourceCallback callback, Priority priority) {
        if (canLoad()) {
            into(drawableRequest(url, listener, false, priority).override((int) width, (int) height), callback);
        }
    }

    public void loadIntoBitmap(String url, RequestListener<Object> listener, ResourceCallback callback, Priority priority) {
        if (canLoad()) {
            into(request(Glide.with(context).asBitmap(), url, listener, false, priority), callback);
        }
    }
}
