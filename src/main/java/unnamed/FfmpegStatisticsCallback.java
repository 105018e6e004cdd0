package unnamed;

import java.io.File;

/**
 * End of the speech fragment's MP3 conversion (main thread): on success the WAV is removed and
 * the MP3 goes to the host as the picked audio; on cancel the partial MP3 is removed; on an error
 * the user is told. The save dialog closes in every case.
 */
public class FfmpegStatisticsCallback implements ExecuteCallback {
    public TtsCreateNewFragment fragment;
    public long durationSec;

    public FfmpegStatisticsCallback(TtsCreateNewFragment fragment, long durationSec) {
        this.fragment = fragment;
        this.durationSec = durationSec;
    }

    @Override
    public void apply(long executionId, int returnCode) {
        // The dialog closes first, whatever the outcome.
        fragment.dismissSaveDialog();
        if (returnCode == 0) {
            // The intermediate WAV is removed only after a successful conversion.
            new File(fragment.destFileName).delete();
            if (fragment.obAudioPickerListener != null) {
                // The duration is cut to whole seconds.
                fragment.obAudioPickerListener.sendTrimResult(fragment.outputFilepath, (int) durationSec, fragment.textToSpeechTitle);
            }
        } else {
            // Any non-zero code removes the partial MP3.
            new File(fragment.outputFilepath).delete();
            // No message for code 255, and none once the fragment is detached or its activity is
            // invalid.
            if (returnCode != 255 && ActivityUtils.isActivityValid(fragment.baseActivity) && fragment.isAdded()) {
                fragment.showSnackbar(fragment.getString(AppStrings.obaudiopicker_please_try_again));
            }
        }
    }
}
