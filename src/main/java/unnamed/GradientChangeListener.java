package unnamed;

import com.talrono.obshapecrop.ui.activity.ObCShapeMainActivity;

/** Applies the colour typed in the colour input dialog to the crop screen's background. */
public class GradientChangeListener {
    public final ObCShapeMainActivity activity;

    public GradientChangeListener(ObCShapeMainActivity activity) {
        this.activity = activity;
    }

    /**
     * The background is set before the background fragment is refreshed.
     */
    public void onColorChanged(int color) {
        activity.setColorBackground(color);
        ObCShapeMainActivity.refreshBackgroundFragment(activity);
    }
}
