package unnamed;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Part of the ads stand-in (see AdManager2): holds the rewarded-ad callback. With no ad, a load
 * ends in onAdFailedToLoad and a show in onRewardErrorMessage; onUserEarnedReward and
 * onUnlockAdFinished are never called, so nothing is unlocked by an ad.
 */
public class ActionHost {

    /** Rewarded-ad callbacks. The ones a screen may ignore have empty defaults. */
    public interface ActionListener {
        default void onAdLoading() {
        }

        default void onAdLoaded() {
        }

        void onAdFailedToLoad(LoadAdError loadAdError);

        void onAdShowFailed(AdError adError, String message);

        void onRewardErrorMessage(String message);

        void onUserEarnedReward(RewardItem rewardItem);

        /** The rewarded ad was closed: the screen unlocks if a reward was earned. */
        void onUnlockAdFinished();

        default void onAdOpened() {
        }

        default void onAdShown() {
        }

        default void onAdDismissed() {
        }

        default void onAdClosedCallback() {
        }
    }
}
