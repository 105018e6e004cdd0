package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.digitalvideobusinesscardmaker.R;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;

/**
 * Stand-in for the app's ad manager (banner, interstitial, rewarded and native ads, in-house app
 * promotions). No ad ever loads: every request ends as the ad SDK ends a request with no fill,
 * with the caller's own callback on the main thread. Banners and native slots stay hidden, an
 * interstitial goes on through notLoadedYetGoAhead, a rewarded ad fails and never rewards.
 */
public class AdManager2 {
    private static final String TAG = "AdManager2";
    private static final String SDK_DOMAIN = "com.google.android.gms.ads";
    private static AdManager2 instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdPlacement.AdListener listener;
    private AdPlacement.AdPosition adPosition = AdPlacement.AdPosition.INSIDE_EDITOR;

    /** Where a banner sits on its screen. */
    public enum AdAlignment {
        TOP,
        BOTTOM,
        BOTH
    }

    public static synchronized AdManager2 getInstance() {
        if (instance == null) {
            instance = new AdManager2();
        }
        return instance;
    }

    private static LoadAdError noFill() {
        return new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No fill.", SDK_DOMAIN);
    }

    private static void hide(final View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /** A banner request gets no fill: the container stays hidden. */
    public void loadBannerAd(final FrameLayout container, Activity activity, boolean adaptive, AdAlignment alignment, Object extra) {
        Log.i(TAG, "Banner " + alignment + ": no fill");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                hide(container);
            }
        });
    }

    /** A native ad request gets no fill: the container and the ad's own layout stay hidden. */
    public void loadNativeAd(Activity activity, final FrameLayout container, final View adLayout, int type, boolean showLoader, boolean useDefaultIds) {
        Log.i(TAG, "Native ad: no fill");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                hide(container);
                hide(adLayout);
            }
        });
    }

    public void loadNativeAd(Activity activity, FrameLayout container, int type, boolean showLoader, boolean useDefaultIds) {
        loadNativeAd(activity, container, null, type, showLoader, useDefaultIds);
    }

    public void setAdPosition(AdPlacement.AdPosition adPosition) {
        this.adPosition = adPosition;
    }

    /** The listener told about interstitial requests made without one. */
    public void setListener(AdPlacement.AdListener listener) {
        this.listener = listener;
    }

    public void releaseListener() {
        this.listener = null;
    }

    /** Preloading gets no fill; the listener set with setListener, if any, is told so. */
    public void loadInterstitialAd(AdPlacement.AdPosition position) {
        Log.i(TAG, "Interstitial " + position + ": no fill");
        final AdPlacement.AdListener current = listener;
        if (current != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    current.onAdFailedToLoad(noFill());
                }
            });
        }
    }

    /** No interstitial is ever ready: the caller goes on through notLoadedYetGoAhead. */
    public void showInterstitialAd(Activity activity, final AdPlacement.AdListener adListener, AdPlacement.AdPosition position, boolean showProgress) {
        Log.i(TAG, "Interstitial " + position + ": not loaded");
        if (adListener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    adListener.notLoadedYetGoAhead();
                }
            });
        }
    }

    /** Shows at the position set with setAdPosition. */
    public void showInterstitialAd(AdPlacement.AdListener adListener, Activity activity) {
        showInterstitialAd(activity, adListener, adPosition, false);
    }

    /** Shows to the listener set with setListener, at the position set with setAdPosition. */
    public void showInterstitialAd(Activity activity) {
        showInterstitialAd(activity, listener, adPosition, false);
    }

    /** A rewarded request gets no fill. */
    public void loadRewardedAd(final ActionHost.ActionListener actionListener) {
        Log.i(TAG, "Rewarded: no fill");
        if (actionListener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    actionListener.onAdFailedToLoad(noFill());
                }
            });
        }
    }

    /** No rewarded ad is ever loaded: the caller gets an error message and no reward. */
    public void showRewardedAd(final Activity activity, final ActionHost.ActionListener actionListener) {
        Log.i(TAG, "Rewarded: not loaded");
        if (actionListener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    actionListener.onRewardErrorMessage(activity != null ? activity.getString(R.string.ads_rewarded_unavailable) : null);
                }
            });
        }
    }

    /** No ad view is ever shown, so there is nothing to pause. */
    public void pause() {
    }

    /** No ad view is ever shown, so there is nothing to resume. */
    public void resume() {
    }

    /** Drops the listener; no ad view exists to destroy. */
    public void destroy() {
        listener = null;
    }

    /** The in-house app promotions: none are loaded, so the list is empty. */
    public ArrayList<AppInfo> getAppList() {
        return new ArrayList<>();
    }

    /** The more-apps page is promotion content, which the stand-in does not have. */
    public void showMoreApps(Activity activity) {
        Log.i(TAG, "More apps: nothing to show");
    }

    /** A click on an in-house promotion is recorded in the local log. */
    public void reportAdClick(Integer adsId, int clickType, boolean isNative) {
        Log.i(TAG, "Ad click: id " + adsId + ", type " + clickType + ", native " + isNative);
    }

    public void setAdFree(boolean adFree) {
        Log.i(TAG, "Ad free: " + adFree);
    }
}
