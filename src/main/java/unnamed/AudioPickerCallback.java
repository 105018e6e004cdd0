package unnamed;

/** The dialog a play sheet was opened from: told when playback is reset and when to refresh. */
public interface AudioPickerCallback {
    /**
     * Called when playback goes back to its start.
     */
    void onPlaybackReset();

    void onStateRefresh();
}
