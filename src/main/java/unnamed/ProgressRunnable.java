package unnamed;

import com.ui.videcrop.VideoCropActivity;

/** One queued progress tick of the crop screen: schedules the next one. */
public class ProgressRunnable implements Runnable {
    public final VideoCropActivity activity;

    public ProgressRunnable(VideoCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Each tick does nothing but ask the activity to schedule the next one.
        activity.scheduleProgressUpdate();
    }
}
