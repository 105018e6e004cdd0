package unnamed;

import android.view.View;

import com.ui.videcrop.VideoCropActivity;

/** Back button of the crop screen: leaves it like the system back. */
public class BackClickListener implements View.OnClickListener {
    public final VideoCropActivity activity;

    public BackClickListener(VideoCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Goes through onBackPressed so the screen's own back handling still runs.
        activity.onBackPressed();
    }
}
