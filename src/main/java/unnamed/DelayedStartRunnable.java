package unnamed;

import com.digitalvideobusinesscardmaker.R;
import com.google.android.material.snackbar.Snackbar;
import com.ui.obgallarylib.activity.PhotoPickerActivity;

/**
 * Runs once the picker's template preview has flashed: while no photo is chosen yet, tells the
 * user how many photos the template takes.
 */
public class DelayedStartRunnable implements Runnable {
    public final PhotoPickerActivity activity;

    public DelayedStartRunnable(PhotoPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs later, so it checks that the screen is still alive and its list exists; the hint
        // shows only while nothing is selected.
        if (!activity.isFinishing() && activity.recyclerView != null && activity.selection.getSelectedPaths().isEmpty()) {
            // maxCount fills the hint's number of photos.
            Snackbar.make(activity.recyclerView, activity.getString(R.string.obgallerylib_pick_hint, activity.maxCount), Snackbar.LENGTH_LONG).show();
        }
    }
}
