/*
 * Glide load listener tied to one list item's ViewHolder: either outcome hides the progress bar,
 * and a failure also shows the error image, error text and retry button.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;

public class ImageLoadListener3 implements ImageLoadListener {
    public final ImageListAdapter.ViewHolder viewHolder;

    public ImageLoadListener3(ImageListAdapter.ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public boolean onLoadFailed(final GlideException e, Object model, final Target target, boolean isFirstResource) {
        // On failure the retry UI is shown.
        viewHolder.progressBar.setVisibility(View.GONE);
        viewHolder.errorImage.setVisibility(View.VISIBLE);
        viewHolder.errorText.setVisibility(View.VISIBLE);
        viewHolder.retryButton.setVisibility(View.VISIBLE);
        // Returning false in both callbacks lets Glide carry on with its normal handling, such as
        // setting the resource or the error drawable on the target.
        return false;
    }

    @Override
    public boolean onResourceReady(final Object resource, Object model, final Target target, final DataSource dataSource, boolean isFirstResource) {
        final Drawable drawable = (Drawable) resource;
        viewHolder.progressBar.setVisibility(View.GONE);
        return false;
    }
}
