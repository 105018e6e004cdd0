/*
 * Hides EditActivity's progress bar once its preview load ends and, on failure, shows the
 * preview-not-generated layout with its icon and text. Each callback first checks
 * EditActivity.isActive and the views it touches, so a load that ends after the screen is gone
 * changes nothing.
 */
package unnamed;

import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.ui.activity.EditActivity;

/**
 * Load of EditActivity's card preview: the spinner goes when it ends; a failed load shows the
 * "preview not generated" notice instead.
 */
public class CardImageListener implements ImageLoadListener {
    public final EditActivity editActivity;

    public CardImageListener(EditActivity editActivity) {
        this.editActivity = editActivity;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
        if (EditActivity.isActive(editActivity) && editActivity.progressBar != null && editActivity.previewNotGeneratedLayout != null) {
            editActivity.progressBar.setVisibility(View.GONE);
            editActivity.previewNotGeneratedLayout.setVisibility(View.VISIBLE);
            editActivity.previewFailedIcon.setVisibility(View.VISIBLE);
            editActivity.previewFailedText.setVisibility(View.VISIBLE);
        }
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
        // On success only the spinner is hidden; the failure notice is left as it was.
        if (EditActivity.isActive(editActivity) && editActivity.progressBar != null) {
            editActivity.progressBar.setVisibility(View.GONE);
        }
        return false;
    }
}
