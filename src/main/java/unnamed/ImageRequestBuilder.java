/*
 * Wraps a Glide RequestBuilder so calls can be chained. Each setter stores the builder that Glide
 * returns and hands back this wrapper, so later calls act on the updated request. into() starts
 * the load from the builder as it then stands, so size, source, placeholder, listener and priority
 * must all be set before it.
 */
package unnamed;

import android.net.Uri;

import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.concurrent.Executor;

/** A Glide request being built (size, source, placeholder, listener, priority), then started into a target. */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ImageRequestBuilder {
    public RequestBuilder builder;

    public ImageRequestBuilder(RequestBuilder builder) {
        this.builder = builder;
    }

    public ImageRequestBuilder override(int width, int height) {
        // A width or height of zero or below leaves Glide's own size in place: override(0, 300)
        // changes nothing.
        if (width > 0 && height > 0) {
            // The raw builder's override returns its options supertype, so the result is cast back
            // to RequestBuilder.
            builder = (RequestBuilder) builder.override(width, height);
        }
        return this;
    }

    public ImageRequestBuilder load(String path) {
        // The builder that load returns is kept, so later options apply to the request that
        // carries this source.
        builder = builder.load(path);
        return this;
    }

    public ImageRequestBuilder load(Uri uri) {
        builder = builder.load(uri);
        return this;
    }

    public ImageRequestBuilder placeholder(int resId) {
        builder = (RequestBuilder) builder.placeholder(resId);
        return this;
    }

    public ImageRequestBuilder listener(RequestListener listener) {
        builder = builder.listener(listener);
        return this;
    }

    public ImageRequestBuilder priority(Priority priority) {
        builder = (RequestBuilder) builder.priority(priority);
        return this;
    }

    /** Starts the load into the target (listener and options are already on the request). */
    public void into(Target target, RequestListener listener, ImageRequestBuilder options, Executor executor) {
        // Only the target is used here, and the held builder's listener and options go with it.
        builder.into(target);
    }
}
