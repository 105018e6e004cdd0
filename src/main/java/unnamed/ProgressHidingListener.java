package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;

/**
 * Image-load callback for an ad holder that hides its progress bar when loading ends, whether the
 * image arrived or the load failed.
 */
public class ProgressHidingListener implements ImageLoadListener {
    public final AdBinder.AdHolder holder;

    public ProgressHidingListener(AdBinder adBinder, AdBinder.AdHolder adHolder) {
        this.holder = adHolder;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;
        this.holder.progressBar.setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException exception, Object model, Target target, boolean isFirstResource) {
        // A failed load hides the bar too, so the spinner does not keep running over a missing
        // image.
        this.holder.progressBar.setVisibility(View.GONE);
        return false;
    }
}
