package unnamed;

/** The app object the audio picker's more-apps button calls. */
public interface AudioPickerHost {
    /**
     * Called when the more-apps button is tapped.
     */
    void openPicker();
}
