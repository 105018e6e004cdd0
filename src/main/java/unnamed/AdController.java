package unnamed;

import com.google.android.gms.ads.LoadAdError;

/**
 * What the stock video screens ask of the screen that opened them (AppConfig.listener): store a
 * renewed session token, use a downloaded video, open the upgrade screen, show an interstitial,
 * open more apps, and tell when a preview is shown or left. The ones a host may ignore do nothing
 * by default.
 */
public interface AdController {
    /**
     * Called with a renewed token so the host can keep it for later requests.
     */
    void onSessionToken(String sessionToken);

    void openSignupScreen();

    void showInterstitial();

    default void onVideoSelected(String path) {
    }

    default void openMoreApps() {
    }

    /**
     * A host that doesn't override this ignores failed ad loads.
     */
    default void onAdLoadFailed(LoadAdError loadAdError) {
    }

    default void enableAppFlag() {
    }

    default void disableAppFlag() {
    }
}
