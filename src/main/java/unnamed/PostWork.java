package unnamed;

/** On the main thread after BackgroundWork: closes the download dialog and lets the font panel refresh. */
public class PostWork implements AsyncTaskRunner.TaskCallback {
    public final FontSearchFragment fragment;

    public PostWork(FontSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(Object result) {
        // The dialog closes first; the panel refreshes only when a font picker is registered.
        fragment.finishDownload(false);
        if (ObFontConfig.getInstance().fontPicker != null) {
            ObFontConfig.getInstance().fontPicker.refreshFonts(true);
        }
    }
}
