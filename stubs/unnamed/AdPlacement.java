package unnamed;

import com.google.android.gms.ads.LoadAdError;

/**
 * Part of the ads stand-in (see AdManager2): where an interstitial is shown, and the callback a
 * screen gives for it. With no ad, the manager calls notLoadedYetGoAhead, so the screen goes on
 * as if the ad had been closed.
 */
public class AdPlacement {

    /** The placements the screens ask for. */
    public enum AdPosition {
        INSIDE_EDITOR,
        INTERSTITIAL_4
    }

    /** Interstitial callbacks. */
    public interface AdListener {
        void showProgressDialog();

        void hideProgressDialog();

        void onAdClosed();

        void onAdFailedToLoad(LoadAdError loadAdError);

        /** No ad was ready: the screen carries on with what it meant to do after the ad. */
        void notLoadedYetGoAhead();
    }
}
