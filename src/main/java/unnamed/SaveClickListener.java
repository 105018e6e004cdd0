package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.Toast;

import com.digitalvideobusinesscardmaker.R;
import com.ui.videcrop.VideoCropActivity;

/**
 * Save button of the crop screen: crops the input video to the overlay's rectangle with FFmpeg
 * and returns RESULT_OK with the output path as crop_screen.
 */
public class SaveClickListener implements View.OnClickListener {
    public final VideoCropActivity activity;

    public SaveClickListener(VideoCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Nothing runs unless the input path, output path and crop view all exist.
        if (activity.inputPath == null || activity.outputPath == null || activity.cropView == null) {
            return;
        }
        PlayerManager.getInstance().pause();
        String input = activity.inputPath.replace("file://", "");
        if (activity.cropView.videoWidth == 0 || activity.cropView.videoHeight == 0) {
            // The frame retriever gave no size: read it from the file's header.
            DurationReader reader = new DurationReader(new AndroidFileReader(activity));
            // A failed read is only logged, and the command is still built from whatever size the
            // crop view then holds.
            try {
                reader.read(new AudioSource(input));
                activity.cropView.videoWidth = reader.getMetadata().getSize().width();
                activity.cropView.videoHeight = reader.getMetadata().getSize().height();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Rect crop = activity.cropView.getCropRect();
        // -y overwrites an existing output file, and the crop filter takes width:height:x:y. For
        // example, a Rect from (40,100) to (680,1380) gives crop=640:1280:40:100. Audio is copied
        // without re-encoding.
        String[] command = {"-y", "-i", input, "-vf",
                "crop=" + crop.width() + ":" + crop.height() + ":" + crop.left + ":" + crop.top,
                "-c:a", "copy", activity.outputPath};
        v.setEnabled(false);
        final View button = v;
        FFmpeg.executeAsync(command, new ExecuteCallback() {
            @Override
            public void apply(long executionId, int returnCode) {
                button.setEnabled(true);
                if (returnCode == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("crop_screen", activity.outputPath);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                } else {
                    Toast.makeText(activity, R.string.err_play_video, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
