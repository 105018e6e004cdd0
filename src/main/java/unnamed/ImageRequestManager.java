/*
 * Wraps a Glide RequestManager so the crop screen can set default request options once and then
 * start bitmap requests wrapped as ImageRequest.
 */
package unnamed;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

/** Glide's RequestManager for the crop screen's bitmap loads. */
public class ImageRequestManager {
    public final RequestManager manager;

    public ImageRequestManager(RequestManager manager) {
        this.manager = manager;
    }

    public void applyOptions(RequestOptions options) {
        // A null options object leaves the manager's current defaults unchanged.
        if (options != null) {
            manager.applyDefaultRequestOptions(options);
        }
    }

    /** A bitmap request. */
    public ImageRequest asBuilder() {
        return new ImageRequest(manager.asBitmap());
    }
}
