package unnamed;

import java.io.File;

/** How a font file's download ended: a success only when the file is in its folder. */
public class OnDownloadResultListener implements DownloadListener {
    public final FontSearchFragment fragment;
    public final String dir;
    public final String fileName;

    public OnDownloadResultListener(FontSearchFragment fragment, String dir, String fileName) {
        this.fragment = fragment;
        this.dir = dir;
        this.fileName = fileName;
    }

    @Override
    public void onComplete() {
        // Completion alone isn't taken as success: the file has to exist as a regular file.
        fragment.onFontDownloaded(new File(dir, fileName).isFile());
    }

    @Override
    public void onError(DownloadError2 error) {
        // Any error counts as a failed download.
        fragment.onFontDownloaded(false);
    }
}
