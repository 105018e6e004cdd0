/*
 * Callback for a loaded resource whose ready handler expects a Bitmap; the cast throws
 * ClassCastException for any other object.
 */
package unnamed;

import android.graphics.Bitmap;

import com.talrono.obshapecrop.ui.activity.ObCShapeMainActivity;
import com.bumptech.glide.request.transition.Transition;

public class ImageLoadFailListener extends ResourceCallback {

    public ImageLoadFailListener(ObCShapeMainActivity obCShapeMainActivity) {
    }

    @Override
    public void onResourceReady(Object obj, Transition transition) {
        Bitmap resultBitmap = (Bitmap) obj;
    }
}
