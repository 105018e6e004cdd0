/*
 * Handles the outcome of loading an image for the main shape activity. Either way it closes the
 * progress UI; on success it copies the bitmap, wraps it in a fully opaque image sticker with a
 * file URI path, and adds it to the activity's sticker view.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.talrono.obshapecrop.ui.activity.ObCShapeMainActivity;
import com.talrono.obshapecrop.ui.view.sticker.ObCShapeStickerView;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;

public class ImageLoadListener2 implements ImageLoadListener {
    public final ObCShapeMainActivity activity;

    public ImageLoadListener2(ObCShapeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        // Both progress UIs are closed so a failed load does not leave a spinner showing.
        this.activity.hideProgressDialog();
        this.activity.dismissProgress();
        // Returns false on every path, success or failure.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // The resource must be a Bitmap; any other type throws a ClassCastException here, before
        // the try block.
        Bitmap bitmap = (Bitmap) resource;
        this.activity.hideProgressDialog();
        // The second argument asks for a mutable copy, so the sticker can be changed without
        // touching the loaded bitmap.
        Bitmap copy = bitmap.copy(bitmap.getConfig(), true);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(this.activity.getResources(), copy);
        try {
            ImageSticker sticker = new ImageSticker(bitmapDrawable);
            String imagePath = this.activity.imageUrl;
            sticker.imagePath = imagePath != null && !imagePath.startsWith("file://") ? "file://" + imagePath : imagePath;
            sticker.opacity = 100;
            // opacity percent scaled to a 0-255 alpha
            sticker.drawable.setAlpha((int) (((double) 100) * 2.55d));
            sticker.selected = false;
            ObCShapeStickerView obCShapeStickerView = this.activity.stickerView;
            if (obCShapeStickerView != null) {
                // A view not yet in a window gets the sticker through post, which queues the same
                // addSticker call on the view's message queue.
                if (ViewSupport.AttachState.isAttachedToWindow(obCShapeStickerView)) {
                    obCShapeStickerView.addSticker(sticker, 1, 1);
                } else {
                    obCShapeStickerView.post(new AddStickerRunnable(obCShapeStickerView, sticker, 1, 1));
                }
            }
            // Skipped if anything above throws; the dialog closed earlier stays closed either way.
            this.activity.dismissProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
