package unnamed;

import android.graphics.Bitmap;

import com.talrono.obshapecrop.ui.activity.ObCShapeMainActivity;

public class ImageLoadFailListener extends ResourceCallback {

    public ImageLoadFailListener(ObCShapeMainActivity obCShapeMainActivity) {
    }

    @Override
    public void onResourceReady(Object obj, DataSourceInfo dataSourceInfo) {
        // The result must be a Bitmap, or this cast throws.
        Bitmap resultBitmap = (Bitmap) obj;
    }
}
