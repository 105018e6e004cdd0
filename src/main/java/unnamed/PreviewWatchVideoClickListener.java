package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.ui.activity.PreviewActivity;

/**
 * "Watch video" button of PreviewActivity's purchase dialog: shows the rewarded ad, whose outcome
 * goes to the activity's ActionHost.ActionListener methods.
 */
public class PreviewWatchVideoClickListener implements View.OnClickListener {
    public final PreviewActivity activity;
    public final ImageView closeButton;

    public PreviewWatchVideoClickListener(PreviewActivity activity, ImageView closeButton) {
        this.activity = activity;
        this.closeButton = closeButton;
    }

    @Override
    public void onClick(View view) {
        // The activity is both the host and the listener for the ad's outcome; the tap does
        // nothing else.
        AdManager2.getInstance().showRewardedAd(activity, activity);
    }
}
