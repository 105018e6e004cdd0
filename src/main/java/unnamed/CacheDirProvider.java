/*
 * Builds the disk cache location Glide's DiskLruCacheFactory asks for. It is a "cache" folder
 * under the app's internal files directory, with an optional subfolder under it.
 */
package unnamed;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;

import java.io.File;

public class CacheDirProvider implements DiskLruCacheFactory.CacheDirectoryGetter {
    public final Context context;
    public final String subDirectory;

    public CacheDirProvider(Context c, String s) {
        this.context = c;
        this.subDirectory = s;
    }

    @Override
    public File getCacheDirectory() {
        File file = new File(context.getFilesDir().getAbsolutePath() + "/cache");
        // A null subDirectory returns files/cache itself. Otherwise, for example, "img" gives
        // files/cache/img. Nothing here creates the directory.
        return subDirectory != null ? new File(file, subDirectory) : file;
    }
}
