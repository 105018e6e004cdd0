package unnamed;

import android.content.DialogInterface;

import com.arthenica.mobileffmpeg.Config;

/** Cancel of the speech save dialog: stops the running conversion and closes the dialog. */
public class CancelSaveClickListener implements DialogInterface.OnClickListener {
    public TtsCreateNewFragment fragment;

    public CancelSaveClickListener(TtsCreateNewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.tts != null) {
            fragment.tts.stop();
        }
        // Cancels ffmpeg execution 0 after stopping the speech engine, so neither keeps working
        // once the dialog closes.
        Config.nativeFFmpegCancel(0);
        fragment.dismissSaveDialog();
    }
}
