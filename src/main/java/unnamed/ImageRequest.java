package unnamed;

import com.bumptech.glide.RequestBuilder;

/** A Glide bitmap request as returned by ImageRequestManager.asBuilder(). */
public class ImageRequest extends ImageRequestBuilder {
    /**
     * Adds nothing to the builder; the type only marks a request made by asBitmap().
     */
    public ImageRequest(RequestBuilder builder) {
        super(builder);
    }
}
