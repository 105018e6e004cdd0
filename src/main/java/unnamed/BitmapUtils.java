/*
 * Holds one shared BitmapCache in a singleton that getInstance creates on its first call and
 * returns after that. Static helpers create bitmaps and recycle them.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

/** Bitmap helpers of the shape-crop screens and their shared bitmap cache. */
public class BitmapUtils {
    private static BitmapUtils instance;

    /**
     * LruCache's default sizeOf counts each entry as 1, so 80 means at most 80 bitmaps whatever
     * their pixel size. The least recently used bitmap is evicted first.
     */
    public final BitmapCache cache = new BitmapCache(80);

    public static BitmapUtils getInstance() {
        if (instance == null) {
            instance = new BitmapUtils();
        }
        return instance;
    }

    public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    public static void recycleBitmap(Bitmap bitmap) {
        // Skips null and already-recycled bitmaps, so calling it twice on the same bitmap does
        // nothing the second time.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /** Decoded bitmaps by key, at most maxSize of them. */
    public static class BitmapCache extends LruCache<String, Bitmap> {
        public BitmapCache(int maxSize) {
            super(maxSize);
        }

        public void clear() {
            evictAll();
        }

        public void setMaxSize(int maxSize) {
            resize(maxSize);
        }
    }
}
