package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import java.io.File;

/**
 * The trim editor for a chosen song (FILE_URI, FILE_TITLE, FILE_TIME): two bars select the start
 * and end second, Save cuts that range into AppConfig3.outputDir through ffmpeg and hands the new
 * file to the host activity (AudioPickerListener.sendTrimResult, result 44444).
 */
public class AudioEditorDialogFragment extends DialogFragment {
    public String filePath;
    public String title;
    public int durationSec;
    public SeekBar startBar, endBar;
    public TextView rangeText;
    public Button saveButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppLayouts.obaudiopicker_dialog_audio_editor, container, false);
        Bundle args = getArguments();
        filePath = args.getString("FILE_URI");
        title = args.getString("FILE_TITLE");
        // FILE_TIME is parsed to milliseconds and cut to whole seconds, so both bars count
        // seconds: 205900 ms gives 205.
        durationSec = (int) (ActivityUtils.parseDuration(args.getString("FILE_TIME")) / 1000);
        ((TextView) view.findViewById(AppIds.txtEditorTitle)).setText(title);
        rangeText = view.findViewById(AppIds.txtTrimRange);
        startBar = view.findViewById(AppIds.seekTrimStart);
        endBar = view.findViewById(AppIds.seekTrimEnd);
        saveButton = view.findViewById(AppIds.btnTrimSave);
        startBar.setMax(durationSec);
        endBar.setMax(durationSec);
        // The end bar starts at the full length, so the first range covers the whole song.
        endBar.setProgress(durationSec);
        SeekBar.OnSeekBarChangeListener rangeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for either bar and for changes made from code too, so the label follows
                // every move.
                showRange();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        startBar.setOnSeekBarChangeListener(rangeListener);
        endBar.setOnSeekBarChangeListener(rangeListener);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        // The setProgress above ran before any listener was set, so the label is filled here once.
        showRange();
        return view;
    }

    public void showRange() {
        rangeText.setText(ActivityUtils.formatDuration(startBar.getProgress() * 1000L) + " - "
                + ActivityUtils.formatDuration(endBar.getProgress() * 1000L));
    }

    /** Cuts the selected range to <outputDir>/<title>.mp3; an empty range only toasts. */
    public void save() {
        final int start = startBar.getProgress();
        // Length in whole seconds; a start at or past the end gives zero or less and is refused.
        final int length = endBar.getProgress() - start;
        if (length <= 0) {
            Toast.makeText(getActivity(), AppStrings.obaudiopicker_err_trim_range, Toast.LENGTH_SHORT).show();
            return;
        }
        File dir = new File(AppConfig3.getInstance().outputDir);
        dir.mkdirs();
        // Only ASCII letters and digits stay in the file name; a title with none of them falls
        // back to "audio".
        String name = title == null ? "" : title.replaceAll("[^A-Za-z0-9]", "");
        // The millisecond suffix keeps repeated saves of one song from landing on the same file.
        final File output = new File(dir, (name.isEmpty() ? "audio" : name) + "_" + System.currentTimeMillis() + ".mp3");
        // Stays disabled until ffmpeg answers, so a second tap can't start a second cut.
        saveButton.setEnabled(false);
        // -ss before -i seeks the input to the start second, -t is the length rather than the end,
        // and -y overwrites an existing output.
        String[] command = {"-y", "-ss", String.valueOf(start), "-t", String.valueOf(length), "-i", filePath, output.getPath()};
        FFmpeg.executeAsync(command, new ExecuteCallback() {
            @Override
            public void apply(long executionId, int returnCode) {
                // The answer can come after the dialog has left its activity; then nothing is
                // touched.
                if (getActivity() == null) {
                    return;
                }
                if (returnCode == 0 && getActivity() instanceof AudioPickerListener) {
                    ((AudioPickerListener) getActivity()).sendTrimResult(output.getPath(), length, title);
                    dismissAllowingStateLoss();
                } else {
                    // A failed run, or a host that isn't an AudioPickerListener, leaves no output
                    // file behind, and Save can be tried again.
                    output.delete();
                    saveButton.setEnabled(true);
                    Toast.makeText(getActivity(), AppStrings.obaudiopicker_err_trim_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
