package unnamed;

import android.media.MediaMetadataRetriever;

/**
 * Opens a video for reading frames: retriever is set to the file at the given path.
 */
public class FrameExtractor {
    public final MediaMetadataRetriever retriever = new MediaMetadataRetriever();

    /**
     * setDataSource throws on a path it can't open. The retriever holds native resources until
     * release().
     */
    public FrameExtractor(String path) {
        retriever.setDataSource(path);
    }
}
