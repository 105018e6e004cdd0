/*
 * Hides the progress bar of one in-house ad card once the image loader reports that the card's
 * graphic is ready or has failed. The holder is fixed at construction, so each bound card needs
 * its own instance.
 */
package unnamed;

import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

/**
 * Hides an in-house ad card's progress bar once its graphic has loaded or failed.
 */
public class AdImageLoadCallback implements ImageLoadListener {
    public final InhouseAdAdapter adapter;
    public final InhouseAdAdapter.InhouseAdViewHolder holder;

    public AdImageLoadCallback(InhouseAdAdapter adapter, InhouseAdAdapter.InhouseAdViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
        // Failure hides the bar too, so a broken graphic does not leave it spinning; both
        // callbacks return false.
        holder.progressBar.setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
        holder.progressBar.setVisibility(View.GONE);
        return false;
    }
}
