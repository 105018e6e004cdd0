package unnamed;

import android.view.View;

import com.ui.obgallarylib.activity.PhotoPickerActivity;

/** The photo picker's toolbar back arrow: the same as the back key. */
public class NavigationClickListener implements View.OnClickListener {
    public final PhotoPickerActivity activity;

    public NavigationClickListener(PhotoPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Goes through onBackPressed so the arrow does whatever the back key does.
        activity.onBackPressed();
    }
}
