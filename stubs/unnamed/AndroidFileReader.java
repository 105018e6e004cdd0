package unnamed;

import android.content.Context;
import android.media.MediaExtractor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

/**
 * Stand-in for the media-for-mobile library's Android media factory (not served): opens the file
 * an AudioSource names, a path or file:// URL directly, a content:// URI through the context's
 * content resolver.
 */
public class AndroidFileReader {
    private final Context context;

    public AndroidFileReader(Context context) {
        this.context = context;
    }

    /** The file's bytes, positioned anywhere; the caller closes it. */
    FileChannel open(AudioSource source) throws IOException {
        Uri uri = Uri.parse(source.path);
        if ("content".equals(uri.getScheme())) {
            ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(uri, "r");
            if (descriptor == null) {
                throw new IOException("cannot open " + source.path);
            }
            return new ParcelFileDescriptor.AutoCloseInputStream(descriptor).getChannel();
        }
        String path = "file".equals(uri.getScheme()) ? uri.getPath() : source.path;
        return new RandomAccessFile(path, "r").getChannel();
    }

    /** The platform's extractor on the same file, for containers other than MP4. */
    MediaExtractor extractor(AudioSource source) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        Uri uri = Uri.parse(source.path);
        if (uri.getScheme() != null) {
            extractor.setDataSource(context, uri, null);
        } else {
            extractor.setDataSource(source.path);
        }
        return extractor;
    }
}
