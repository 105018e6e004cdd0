package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's Play Billing wrapper (billing is a store service that can't be had here):
 * it answers as a device without billing would. Setup finishes, purchase queries return no
 * purchase, and SKU queries, purchase flows and price changes fail as billing unavailable, so
 * nothing is ever bought through it. Only a test's own call to {@link #addPurchase} puts a
 * purchase on the account; the app never calls it. Callbacks come on the main thread.
 */
public class BillingManager {
    /** Why a retry of the billing connection gave up; the fragment tells them apart by ordinal. */
    public enum BillingRetryReason {
        CONNECTION, QUERY_PURCHASES
    }

    /** The callbacks of the billing wrapper. */
    public interface BillingEventListener {
        void onBillingClientSetupFinished();

        void onBillingClientRetryFailed(BillingRetryReason reason);

        void onQueryPurchasesResponse(List<Purchase> purchases);

        void onQueryPurchasesFailed(int tries, String errorMessage, int vType);

        void onSkuDetailsResponse(List<SkuDetails> skuDetailsList);

        void onSkuDetailsFailed(BillingResult result, String debugMessage);

        void onPurchaseFlowLaunchingFailed(String message);

        void onPriceChangeConfirmationResult(BillingResult result, SkuDetails skuDetails);

        void onPriceChangeConfirmationFailed(String message);
    }

    public static final String BILLING_UNAVAILABLE = "Billing is not available on this device";
    private static BillingManager instance;

    public boolean ready;
    public boolean restoreRequested;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Purchase> purchases = new ArrayList<>();
    private BillingEventListener listener;
    private Activity activity;

    public static synchronized BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    public void register(BillingEventListener listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    /** The SKUs the screen offers; with billing unavailable none of them can be queried. */
    public void setSkuIds(ArrayList<String> inAppSkus, ArrayList<String> subsSkus) {
    }

    /** Connects; setup finishes, then the purchases are queried and the SKU details fail. */
    public void connect(boolean queryPurchases) {
        post(() -> {
            ready = true;
            listener.onBillingClientSetupFinished();
            if (queryPurchases) {
                listener.onQueryPurchasesResponse(new ArrayList<>(purchases));
            }
            listener.onSkuDetailsFailed(unavailable(), BILLING_UNAVAILABLE);
        });
    }

    public void queryPurchases(boolean restore) {
        post(() -> listener.onQueryPurchasesResponse(new ArrayList<>(purchases)));
    }

    public void launchPurchaseFlow(Activity activity, String skuType, String skuId, SkuDetails skuDetails,
                                   String oldSku, int prorationMode, String oldPurchaseToken) {
        post(() -> listener.onPurchaseFlowLaunchingFailed(BILLING_UNAVAILABLE));
    }

    public void launchPriceChangeFlow(SkuDetails skuDetails) {
        post(() -> listener.onPriceChangeConfirmationFailed(BILLING_UNAVAILABLE));
    }

    public void consumePurchase(Purchase purchase) {
        purchases.remove(purchase);
    }

    public void openUri(Uri uri) {
        if (activity != null) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException ignored) {
                // no browser
            }
        }
    }

    public void release() {
        listener = null;
        activity = null;
        ready = false;
    }

    /** For tests only: puts a purchase on the account, as a purchase made elsewhere would be. */
    public void addPurchase(Purchase purchase) {
        purchases.add(purchase);
    }

    private static BillingResult unavailable() {
        return BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE)
                .setDebugMessage(BILLING_UNAVAILABLE).build();
    }

    private void post(Runnable callback) {
        handler.post(() -> {
            if (listener != null) {
                callback.run();
            }
        });
    }
}
