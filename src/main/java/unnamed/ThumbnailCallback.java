/*
 * Glide listener that hides one card's progress bar whether the thumbnail loads or fails. Both
 * callbacks return false, so Glide still gives the image or the error drawable to the target as
 * usual. The holder constructor just passes on the holder's progressBar.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

/** Hides a stock video card's spinner once its thumbnail has loaded or failed. */
public class ThumbnailCallback implements ImageLoadListener {
    public final ProgressBar progressBar;

    public ThumbnailCallback(StockVideoAdapter.VideoHolder holder) {
        this(holder.progressBar);
    }

    public ThumbnailCallback(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
        hide();
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
        hide();
        return false;
    }

    private void hide() {
        // With a null bar, both callbacks do nothing.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
