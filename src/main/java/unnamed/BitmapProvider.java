package unnamed;

import android.graphics.Bitmap;

/**
 * A provider for bitmaps that can be called to get associated Bitmap for image asset.
 */
public interface BitmapProvider {
    /**
     * Returns the bitmap to use for the given asset.
     */
    Bitmap toBitmap(com.airbnb.lottie.LottieImageAsset asset);
}
