package unnamed;

/** A font file's download was cancelled (the downloader's cancel listener): the file counts as failed. */
public class OnDownloadErrorListener implements DownloadCancelListener {
    public final FontSearchFragment fragment;

    public OnDownloadErrorListener(FontSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
        fragment.onFontDownloaded(false);
    }
}
