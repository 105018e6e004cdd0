package unnamed;

/** Told by the trimmer view when a trim starts (showTrimmingDialog) and when its file is ready. */
public interface VideoTrimListener {
    void handleTrimmedVideo(String trimmedVideoPath, boolean shouldTrim);

    /**
     * Called when a trim starts, with the path the trimmed video is meant for.
     */
    void showTrimmingDialog(String trimmedPath);
}
