package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.ui.activity.EditActivity;

/**
 * "Watch video" button of a purchase dialog: shows the rewarded ad for the screen, which is told
 * of the outcome through its ActionHost.ActionListener methods (the dialog's close button is
 * kept with it).
 */
public class WatchVideoClickListener implements View.OnClickListener {
    public final Activity activity;
    public final ActionHost.ActionListener actionListener;
    public final ImageView closeButton;

    public WatchVideoClickListener(EditActivity editActivity, ImageView closeButton) {
        this.activity = editActivity;
        // The editor serves as both activity and listener, so it must implement
        // ActionHost.ActionListener.
        this.actionListener = editActivity;
        this.closeButton = closeButton;
    }

    @Override
    public void onClick(View view) {
        // Told first, so the screen can show its loading state while the ad is fetched.
        actionListener.onAdLoading();
        AdManager2.getInstance().showRewardedAd(activity, actionListener);
    }
}
