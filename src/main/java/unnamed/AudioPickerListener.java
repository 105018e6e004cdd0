package unnamed;

/** Host of the audio picker's pages: ad progress, and the trimmed file to hand back (44444). */
public interface AudioPickerListener {
    void onAdProgress(long progressMillis, long totalMillis);

    /**
     * duration is the trimmed length in whole seconds, as the editor passes it.
     */
    void sendTrimResult(String path, int duration, String name);
}
