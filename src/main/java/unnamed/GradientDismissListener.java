package unnamed;

import com.talrono.obshapecrop.ui.activity.ObCShapeMainActivity;

/** Applies the gradient chosen in the gradient picker to the crop screen's background. */
public class GradientDismissListener {
    public final ObCShapeMainActivity activity;

    public GradientDismissListener(ObCShapeMainActivity activity) {
        this.activity = activity;
    }

    /**
     * The background is set from the swatch before the background fragment is refreshed.
     */
    public void onGradientPicked(ColorSwatch swatch) {
        activity.setGradientBackground(swatch);
        ObCShapeMainActivity.refreshBackgroundFragment(activity);
    }
}
