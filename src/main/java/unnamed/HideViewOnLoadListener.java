/*
 * Hides an adapter item's loading view once its image load ends, whether it fails or succeeds.
 * Both callbacks return false, so Glide still runs its default handling and delivers the resource
 * or error to the target itself.
 */
package unnamed;

import android.view.View;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;

public class HideViewOnLoadListener implements ImageLoadListener {

    public final ImageItemAdapter.ItemHolder holder;

    public HideViewOnLoadListener(ImageItemAdapter.ItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        holder.loadingView.setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        holder.loadingView.setVisibility(View.GONE);
        return false;
    }
}
