/*
 * Forwards each click of the button it is set on to VideoCropActivity.togglePlayPause; it keeps no
 * state of its own.
 */
package unnamed;

import android.view.View;

import com.ui.videcrop.VideoCropActivity;

/** Play / pause button of the crop screen. */
public class PlayPauseClickListener implements View.OnClickListener {
    public final VideoCropActivity activity;

    public PlayPauseClickListener(VideoCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.togglePlayPause();
    }
}
