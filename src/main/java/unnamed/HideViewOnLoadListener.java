package unnamed;

import android.view.View;

/**
 * Hides the holder's loading view whether the image loads or fails. Both callbacks return false,
 * so neither reports the event as handled.
 */
public class HideViewOnLoadListener implements ImageLoadListener {

    public final ImageItemAdapter.ItemHolder holder;

    public HideViewOnLoadListener(ImageItemAdapter.ItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLoadFailed(ImageLoadException e, Object model, GlideTarget target, boolean isFirstResource) {
        holder.loadingView.setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, GlideTarget target, ImageDataSource dataSource, boolean isFirstResource) {
        holder.loadingView.setVisibility(View.GONE);
        return false;
    }
}
