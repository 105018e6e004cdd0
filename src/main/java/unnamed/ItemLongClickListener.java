package unnamed;

import android.view.View;

import com.talrono.obshapecrop.ui.activity.ObCShapeListActivity;

/** The shape list's scroll state: shows the back-to-top button, and reloads a page from the refresh row. */
public class ItemLongClickListener implements PlayerStateCallback {
    public final ObCShapeListActivity activity;

    public ItemLongClickListener(ObCShapeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setLevel(int level) {
        // level is passed on as the page number to load again.
        activity.loadPage(level, false);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Until the button exists, scroll changes show nothing; GONE also frees its layout space.
        if (activity.bottomTopButton != null) {
            activity.bottomTopButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }
}
