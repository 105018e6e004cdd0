package unnamed;

import android.app.Activity;
import android.view.View;

import com.ui.videcrop.VideoCropActivity;

/** Cancel button of the crop screen: closes it without a result. */
public class CancelClickListener3 implements View.OnClickListener {
    public final VideoCropActivity activity;

    public CancelClickListener3(VideoCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // RESULT_CANCELED tells the caller's onActivityResult that no cropped video came back.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
