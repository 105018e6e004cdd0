package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The ads stand-in sends each request down the caller's no-ad path and never rewards. */
@RunWith(RobolectricTestRunner.class)
public class AdManager2Test {

    @Test
    public void rewardedRequestFailsAndNeverRewards() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final LoadAdError[] loadError = new LoadAdError[1];
        final String[] errorMessage = new String[1];
        final boolean[] rewarded = new boolean[1];
        ActionHost.ActionListener listener = new ActionHost.ActionListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                loadError[0] = error;
            }

            @Override
            public void onAdShowFailed(AdError adError, String message) {
            }

            @Override
            public void onRewardErrorMessage(String message) {
                errorMessage[0] = message;
            }

            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                rewarded[0] = true;
            }

            @Override
            public void onUnlockAdFinished() {
                rewarded[0] = true;
            }
        };

        AdManager2.getInstance().loadRewardedAd(listener);
        AdManager2.getInstance().showRewardedAd(activity, listener);
        ShadowLooper.idleMainLooper();

        assertNotNull(loadError[0]);
        assertEquals(activity.getString(com.digitalvideobusinesscardmaker.R.string.ads_rewarded_unavailable), errorMessage[0]);
        assertFalse(rewarded[0]);
    }
}
