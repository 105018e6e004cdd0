package unnamed;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.transition.Transition;
import com.digitalvideobusinesscardmaker.R;
import com.google.android.material.snackbar.Snackbar;
import com.ui.obgallarylib.activity.PhotoPickerActivity;

/**
 * Target of an image slot's picture or a logo sticker loaded from a file in the photo picker (the listener adds the sticker): a load that fails tells
 * the user the template could not be shown in full.
 */
public class ImageStickerLoadErrorHandler extends ResourceCallback {
    public final PhotoPickerActivity activity;

    public ImageStickerLoadErrorHandler(PhotoPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Object resource, Transition<? super Object> transition) {
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        // A Snackbar needs a view to attach to, so nothing is shown while frontCardView is null.
        if (activity.frontCardView != null) {
            Snackbar.make(activity.frontCardView, R.string.err_process_img, Snackbar.LENGTH_SHORT).show();
        }
    }
}
