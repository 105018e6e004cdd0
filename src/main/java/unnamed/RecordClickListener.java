/*
 * Toggles microphone recording for a TrimRecordDialog, and the dialog's isRecording flag picks
 * start or stop. Both static methods read and write the dialog's shared fields (recorder, path,
 * timer, icons), so a start must come before its stop; stop returns at once when nothing is
 * recording. Start sets up a MediaRecorder that writes AMR-NB into a path from makeOutputFilename.
 * Stop releases the recorder, takes the length from the chronometer base, passes path, title and
 * length to the save sheet, and closes the dialog.
 */
package unnamed;

import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import java.io.File;

/**
 * Record button of the recording dialog: the first tap starts recording the microphone into a
 * new AMR file of the output folder; the next tap stops it and opens the play sheet to save it.
 */
public class RecordClickListener implements View.OnClickListener {
    public TrimRecordDialog dialog;

    public RecordClickListener(TrimRecordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.isRecording) {
            stopRecording(dialog);
        } else {
            startRecording(dialog);
        }
    }

    public static void startRecording(TrimRecordDialog d) {
        d.recordingPath = TrimRecordDialog.makeOutputFilename(d, d.fileTitle, ".amr");
        // A null path means no output file could be named, so nothing starts and the dialog stays
        // idle.
        if (d.recordingPath == null) {
            return;
        }
        // Creates the output folder before the recorder is pointed at a file inside it.
        new File(d.recordingPath).getParentFile().mkdirs();
        try {
            d.mediaRecorder = new MediaRecorder();
            d.mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            d.mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            d.mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            d.mediaRecorder.setOutputFile(d.recordingPath);
            // The dialog itself is the recorder's info listener.
            d.mediaRecorder.setOnInfoListener(d);
            d.mediaRecorder.prepare();
            d.mediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed setup step releases the partly set-up recorder and leaves isRecording
            // false, so the next tap tries a fresh start.
            if (d.mediaRecorder != null) {
                d.mediaRecorder.release();
                d.mediaRecorder = null;
            }
            Toast.makeText(d.activity, d.getString(AppStrings.obaudiopicker_please_try_again), Toast.LENGTH_SHORT).show();
            return;
        }
        d.isRecording = true;
        d.allowDirectExit = false;
        d.playIcon.setImageResource(AppDrawables.obaudiopicker_ic_pause);
        d.timer.setBase(SystemClock.elapsedRealtime());
        d.timer.start();
        d.waveView.setVisibility(View.VISIBLE);
    }

    /** Ends the recording and hands the file with its length to the play sheet. */
    public static void stopRecording(TrimRecordDialog d) {
        if (!d.isRecording) {
            return;
        }
        // The length comes from the chronometer base set at start. A base of 10000 and a stop at
        // 25500 elapsed ms give 15500 ms.
        long durationMs = SystemClock.elapsedRealtime() - d.timer.getBase();
        d.timer.stop();
        try {
            // MediaRecorder.stop may throw a RuntimeException. It is only logged, so the release
            // and state reset below still run.
            d.mediaRecorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        d.mediaRecorder.release();
        d.mediaRecorder = null;
        d.isRecording = false;
        d.allowDirectExit = true;
        d.waveView.setVisibility(View.GONE);
        d.playIcon.setImageResource(AppDrawables.obaudiopicker_ic_play);
        d.durationMs = durationMs;
        d.showSaveRingtoneDialog(d.recordingPath, d.fileTitle, durationMs);
        d.dismissAllowingStateLoss();
    }
}
