package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.ui.videotrim.features.trim.VideoTrimmerActivity;

/**
 * Answer to the trimmer's "Crop Video?" question: Yes returns RESULT_OK with the trimmed file as
 * selected_trim_video (the caller crops it next); No returns RESULT_CANCELED with the trimmed file
 * as selected_trim_video and back_video (the caller uses it uncropped); any other button only
 * closes the question.
 */
public class CropYesListener implements DialogClickListener {
    public final VideoTrimmerActivity activity;
    public final boolean finishAfter;
    public final String trimmedPath;

    public CropYesListener(VideoTrimmerActivity activity, boolean finishAfter, String trimmedPath) {
        this.activity = activity;
        this.finishAfter = finishAfter;
        this.trimmedPath = trimmedPath;
    }

    @Override
    public void onDialogClick(DialogInterface dialog, int which, Object data) {
        // Dismisses the question before deciding the result.
        dialog.dismiss();
        Intent intent = new Intent();
        // Both Yes and No carry the trimmed file under this key.
        intent.putExtra("selected_trim_video", trimmedPath);
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Yes also sends the untrimmed original as selected_video.
            intent.putExtra("selected_video", activity.originalVideoPath);
            activity.setResult(Activity.RESULT_OK, intent);
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            // No sends the trimmed file as selected_video too, plus back_video true.
            intent.putExtra("selected_video", trimmedPath);
            intent.putExtra("back_video", true);
            activity.setResult(Activity.RESULT_CANCELED, intent);
        } else {
            // Other buttons set no result and never finish the activity.
            return;
        }
        // With finishAfter false the result is set but the trimmer stays open.
        if (finishAfter) {
            activity.finish();
        }
    }
}
