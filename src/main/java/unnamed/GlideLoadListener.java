/*
 * Image-load listener that hides the row's progress bar once loading ends, whether it failed or
 * succeeded.
 */
package unnamed;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;

public class GlideLoadListener implements ImageLoadListener {
    public final ImageAdapter.ViewHolder holder;

    public GlideLoadListener(ImageAdapter.ViewHolder itemViewHolder) {
        this.holder = itemViewHolder;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirst) {
        // 8 is View.GONE.
        this.holder.progressBar.setVisibility(8);
        // Returns false on both paths, so this listener never marks the event as handled.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirst) {
        this.holder.progressBar.setVisibility(8);
        return false;
    }
}
