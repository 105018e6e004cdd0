/*
 * Shows a premium screen where the user picks a one-time unlock or one of three subscription
 * plans, starts the matching billing flow through the BillingManager singleton and mirrors the
 * result in purchase flags. onCreate reads product ids, labels and fallback prices from string
 * resources, and onViewCreated lays out the screen for the configured offer type, registers as
 * billing listener and connects. Billing callbacks save product details and the purchase as Gson
 * JSON in AppPrefs, which the price and state methods read back to fill the views.
 * SUBSCRIPTION_TYPE and CURRANT_PURCHASE_TYPE hold the selection, isPurchaseFlowLaunch throttles
 * taps, and a Handler loop scrolls a feature-card strip.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.digitalvideobusinesscardmaker.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;

/**
 * Receives clicks on its own views through onClick and billing results through the
 * BillingEventListener callbacks once onViewCreated registers it with BillingManager. Callbacks
 * that touch views, such as onQueryPurchasesResponse and onSkuDetailsResponse, post that work
 * through runOnUiThread.
 */
public class PremiumPurchaseFragment extends BaseFragment implements View.OnClickListener,
        BillingManager.BillingEventListener {

    private DecimalFormat decimalFormat;


    /**
     * Asset paths of the feature cards, relative to AppConfig2.assetBasePath. onViewCreated
     * appends eight paths and onDestroyView clears the list, so a recreated view does not append
     * them twice. releaseResources sets the field to null.
     */
    public ArrayList<String> premiumCardList = new ArrayList<>();

    private RecyclerView listAllPremium;
    private ImageView btnClose;

    private PremiumCardAdapter premiumAdapter;

    private TextView tempButton;
    private LinearLayout layTwelveMonths;
    private LinearLayout laySixMonths;
    private LinearLayout layOneMonths;

    private TextView keywordTwelveMonths;
    private TextView keywordSixMonths;
    private TextView keywordOneMonth;

    private TextView txtTwelveMonthLabel;
    private TextView txtPerTwelveMonthLabel;
    private TextView txtTwelveMonthPrice;
    private TextView txtTwelveMonthFullPrice;
    private TextView txtSixMonthLabel;
    private TextView txtPerSixMonthLabel;
    private TextView txtSixMonthPrice;
    private TextView txtSixMonthFullPrice;
    private TextView txtOneMonthLabel;
    private TextView txtPerMonthLabel;
    private TextView txtOneMonthPrice;
    private TextView txtOneMonthCurrency;
    private TextView txtSixMonthCurrency;
    private TextView txtTwelveMonthCurrency;

    private Button btnInAppPurchase;
    private Button btnConsume;
    private Button btnSubsPurchase;
    private LinearLayout containerSubsDetails;
    private LinearLayout laySuccessOneTimePurchased;
    private LinearLayout relativeWhiteSimmerBg;

    private RelativeLayout containerSubPurchase;
    private RelativeLayout layTwelveMonthOfferLabel;
    private RelativeLayout laySixMonthOfferLabel;
    private RelativeLayout layOneMonthOfferLabel;

    private TextView txtAppNamePro;
    private TextView txtSubsDescription;
    private TextView txtYearlyPrice;
    private TextView txtSixMonthlyPrice;
    private TextView txtMonthlyPrice;

    private ShimmerFrameLayout shimmerEffect;
    private TextView txtViewTermsOfUseLink;
    private TextView txtViewRestorePurchase;
    private TextView txtViewNoCommitTagLine;
    private TextView txtViewPrivacyPolicyLink;
    private LinearLayout containerLinkClick;
    private LinearLayout viewAllPurchase;

    private TextView btnRestoreSubs;

    private RelativeLayout containerOneTimePurchase;
    private TextView txtOneTimePurchaseHeaderText;
    private TextView txtOneTimePrice;
    private TextView txtOneTimeOffer;
    private TextView txtOneTimeCurrency;
    private LinearLayout layOneTime;

    /**
     * Auto-scroll loop for listAllPremium. onCreateView creates both and first posts the runnable
     * after 1000 ms. The runnable reposts itself while the list and the handler are non-null, so
     * releaseResources and onDestroyView, which null them, end the loop.
     */
    Handler handler;
    Runnable runnable;

    private String purchase_text_nothing_to_restore = "";
    private String purchase_text_restored_successfully = "";
    private String purchase_restore_try_again = "";

    /**
     * Selected subscription plan. 1, 2 and 3 map through getSkuIdForPlan to the monthly, six-month
     * and twelve-month ids, and 0 is set when the one-time card is tapped. Any value without a
     * case makes getCurrentSkuId return an empty string. It starts from defaultSubscriptionType.
     */
    private int SUBSCRIPTION_TYPE = 0;

    private String appNAME = "CardMaker";
    private Gson gson;
    private Purchase purchaseToConsume = null;

    /**
     * Product ids read from string resources in onCreate. An empty plan id hides that plan in
     * hideUnavailablePlanOffers and keeps it out of the list passed to setSkuIds.
     */
    private String PURCHASE_ID_AD_FREE = "";
    private String MONTHLY_PURCHASE_ID = "";
    private String SIX_MONTHLY_PURCHASE_ID = "";
    private String TWELVE_MONTHLY_PURCHASE_ID = "";

    /**
     * The three type constants come from resources. APPLICATION_PURCHASE_TYPE is compared against
     * them to decide which offers the screen shows. CURRANT_PURCHASE_TYPE holds the offer
     * currently selected and decides which purchase button and flow apply.
     */
    private String PURCHASE_TYPE_INAPP = "";
    private String PURCHASE_TYPE_SUB = "";
    private String PURCHASE_TYPE_BOTH = "";
    private String APPLICATION_PURCHASE_TYPE = "";
    private String CURRANT_PURCHASE_TYPE = "";

    /**
     * Static, so the latest onCreate of any instance sets it for all of them. It is parsed from
     * the DEFAULT_PURCHASE_SELECTION resource: values 1 to 3 pick a plan, and in the combined mode
     * 4 picks the one-time offer.
     */
    public static int defaultSubscriptionType;

    private String COME_FROM = "";

    private boolean isPurchaseButtonClick = false;
    /**
     * Set just before a purchase flow is launched. It is cleared on launch failure, retry failure,
     * query failure, when the subscription management page opens, and once the dialog is shown.
     * handlePurchaseSuccess shows the celebration dialog only while it is true.
     */
    private boolean isCelebrationDialogShow = false;
    private String PaymentKey = "";

    //subscription
    private String btnContinue = "";
    private String btnManageSubscriptions = "";
    private String btnResubscribe = "";
    private String btnConsume_ = "";

    /**
     * Fallback texts from resources. The showFallback methods display them when no stored product
     * details can be read.
     */
    private String MONTHLY_PURCHASE_AMOUNT = "";
    private String SIX_MONTHLY_PURCHASE_AMOUNT = "";
    private String TWELVE_MONTHLY_PURCHASE_AMOUNT = "";
    private String LIFE_TIME_PURCHASE_AMOUNT_WITH_CURRENCY = "";

    private String PER_MONTH_OF_MONTH = "";
    private String PER_MONTH_OF_SIX_MONTHLY = "";
    private String PER_MONTH_OF_TWELVE_MONTHLY = "";
    private String PRICE_CURRENCY = "";

    private String app_subs_description = "";
    private String app_name_pro = "";
    private String app_subs_description_monthly_price = "";
    private String app_subs_description_six_monthly_price = "";
    private String app_subs_description_yearly_price = "";

    private String btn_buy = "";

    private String in_app_price = "";
    private String REMOVE_ADS_AMOUNT = "";

    /**
     * Offer labels are String.format patterns. They are filled with the matching offer text, or,
     * for the six- and twelve-month keywords, with a computed percentage such as 20%.
     */
    private String LIFE_TIME_OFFER_LABEL = "";
    private String LIFE_TIME_OFFER = "";

    private String SIX_MONTH_OFFER_LABEL = "";
    private String TWELVE_MONTH_OFFER_LABEL = "";

    private String SIX_MONTH_OFFER = "";
    private String TWELVE_MONTH_OFFER = "";
    private String errNoUnableToConnect = "";

    // -------------------- Link ------------------- //
    private String terms_of_use_link = "";
    private String privacy_policy_link = "";

    /**
     * Scroll step for the card strip. Moving 6 px every durationInMS of 50 ms gives 20 steps and
     * about 120 px per second.
     */
    private int dx = 6;

    int durationInMS = 50;

    /**
     * Tap throttle. Each purchase-related tap clears it and posts runnableLaunchPurchaseFlow,
     * which sets it back to true, so a second tap inside the delay starts nothing.
     */
    private boolean isPurchaseFlowLaunch = true;
    private Handler handlerLaunchPurchaseFlow;
    private Runnable runnableLaunchPurchaseFlow;
    /**
     * Delay before the throttle reopens after a plan tap: 1000 ms when a purchase flow was just
     * started for that plan, 0 otherwise. A tap on the plan that is already selected reuses the
     * last value.
     */
    private int delayInMillis = 0;
    /**
     * Fixed delay before the throttle reopens after a tap on a purchase button or on the one-time
     * card.
     */
    private final int delayInMillisForPurchaseBtn = 800;

    /**
     * Fills the one-time card from the stored in-app product details and sets the button label.
     * When no JSON is stored, or the JSON parses to null, it shows the resource fallback price
     * instead.
     */
    public final void updateOneTimePrice() {

        if (btnInAppPurchase != null) {
            btnInAppPurchase.setText("Continue");
        }

        if (!AppPrefs.getInstance().getOneTimeDetailsJson().isEmpty()) {
            SkuDetails skuDetailsInApp = getGson().fromJson(AppPrefs.getInstance().getOneTimeDetailsJson(), SkuDetails.class);
            if (skuDetailsInApp != null) {
                if (txtOneTimePrice != null) {
                    txtOneTimePrice.setText(skuDetailsInApp.getPrice());
                    // The offer label comes from resources on both paths; only the price text
                    // follows the stored details.
                    txtOneTimeOffer.setText(String.format(LIFE_TIME_OFFER_LABEL, LIFE_TIME_OFFER));
                }

            } else {
                showFallbackOneTimePrice();
            }
        } else {
            showFallbackOneTimePrice();
        }
    }

    /**
     * Drops helpers, the card list, the shimmer view and both handler loops. onDestroy and
     * onDetach both call it, and the null checks make the second call change nothing.
     */
    public final void releaseResources() {
        if (gson != null) {
            gson = null;
        }
        if (decimalFormat != null) {
            decimalFormat = null;
        }
        if (purchaseToConsume != null) {
            purchaseToConsume = null;
        }
        if (appNAME != null) {
            appNAME = null;
        }
        if (premiumCardList != null) {
            premiumCardList.clear();
            premiumCardList = null;
        }
        if (shimmerEffect != null) {
            shimmerEffect.onDetachedFromWindow();
            shimmerEffect = null;
        }
        // Removing the pending callback stops the auto-scroll loop before the handler reference is
        // dropped.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
            handler = null;
            runnable = null;
        }
        // Dropping the pending reset leaves isPurchaseFlowLaunch at whatever value it has now.
        if (handlerLaunchPurchaseFlow != null && runnableLaunchPurchaseFlow != null) {
            handlerLaunchPurchaseFlow.removeCallbacks(runnableLaunchPurchaseFlow);
            handlerLaunchPurchaseFlow = null;
            runnableLaunchPurchaseFlow = null;
        }
    }

    /**
     * Fills the three plan rows and their description lines from the subscription details JSON
     * stored by onSkuDetailsResponse. For each plan it falls back to resource texts when that JSON
     * is empty or parses to null. The monthly block must run first, because the six- and
     * twelve-month discount percentages compare against the oneMonthOriginalPriceInMicro it sets.
     */
    public final void bindSubscriptionPrices() {
        SkuDetails skuDetails1Month = null, skuDetails6Month = null, skuDetails12Month = null;

        long oneMonthOriginalPriceInMicro = 0, sixMonthOriginalPriceInMicro = 0, twelveMonthOriginalPriceInMicro = 0;

        //  one month -----------------------------------------------------------------------
        if (!AppPrefs.getInstance().getMonthlyDetailsJson().isEmpty()) {
            skuDetails1Month = getGson().fromJson(AppPrefs.getInstance().getMonthlyDetailsJson(), SkuDetails.class);
            if (skuDetails1Month != null) {
                oneMonthOriginalPriceInMicro = skuDetails1Month.getPriceAmountMicros();
                // Micros are divided as longs before widening to float, so 4,990,000 micros gives
                // 4.0. The value only feeds formatPriceText, which decides whether to drop a
                // trailing .00 from the store's formatted price.
                float oneMonthOriginalPrice = skuDetails1Month.getPriceAmountMicros() / 1000000;

                // The row is written only when every view, the currency code and the formatted
                // price are present. Otherwise it keeps what it showed before, with no fallback.
                if (txtOneMonthCurrency != null && txtOneMonthPrice != null && txtMonthlyPrice != null
                        && skuDetails1Month.getPriceCurrencyCode() != null && !skuDetails1Month.getPriceCurrencyCode().isEmpty()
                        && skuDetails1Month.getPrice() != null && app_subs_description_monthly_price != null) {
                    txtOneMonthCurrency.setText(skuDetails1Month.getPriceCurrencyCode());
                    txtOneMonthPrice.setText(formatPriceText(oneMonthOriginalPrice, skuDetails1Month.getPrice()));
                    txtMonthlyPrice.setText(String.format(app_subs_description_monthly_price,
                            skuDetails1Month.getPriceCurrencyCode() + " " + formatPriceText(oneMonthOriginalPrice, skuDetails1Month.getPrice())));
                }
            } else {
                showFallbackMonthlyPrice();
            }
        } else {
            showFallbackMonthlyPrice();
        }

        //  six month -----------------------------------------------------------------------
        if (!AppPrefs.getInstance().getSixMonthDetailsJson().isEmpty()) {
            skuDetails6Month = getGson().fromJson(AppPrefs.getInstance().getSixMonthDetailsJson(), SkuDetails.class);
            if (skuDetails6Month != null) {

                sixMonthOriginalPriceInMicro = skuDetails6Month.getPriceAmountMicros();
                float sixMonthOriginalPrice = skuDetails6Month.getPriceAmountMicros() / 1000000;
                // The per-month figure uses float division and is rounded up: 29,990,000 micros is
                // 29.99, divided by 6 is about 4.998, shown as 5.
                float key = skuDetails6Month.getPriceAmountMicros() / 1000000f / 6;
                if (txtSixMonthCurrency != null && txtSixMonthPrice != null && txtSixMonthFullPrice != null
                        && txtSixMonthlyPrice != null && keywordSixMonths != null) {
                    txtSixMonthCurrency.setText(skuDetails6Month.getPriceCurrencyCode());
                    txtSixMonthPrice.setText(String.valueOf((int) Math.ceil(key)));
                    txtSixMonthFullPrice.setText(formatPriceText(sixMonthOriginalPrice, skuDetails6Month.getPrice()));
                    txtSixMonthlyPrice.setText(String.format(app_subs_description_six_monthly_price,
                            skuDetails6Month.getPriceCurrencyCode() + " " + formatPriceText(sixMonthOriginalPrice, skuDetails6Month.getPrice())));
                    // Discount compared with paying monthly for six months;
                    // calculateDiscountPercent does the arithmetic.
                    int percentage = calculateDiscountPercent(1, oneMonthOriginalPriceInMicro, 2, sixMonthOriginalPriceInMicro);
                    keywordSixMonths.setText(String.format(SIX_MONTH_OFFER_LABEL, percentage + "%"));
                }
            } else {
                showFallbackSixMonthPrice();
            }
        } else {
            showFallbackSixMonthPrice();
        }

        //  twelve month --------------------------------------------------------------------
        if (!AppPrefs.getInstance().getTwelveMonthDetailsJson().isEmpty()) {
            skuDetails12Month = getGson().fromJson(AppPrefs.getInstance().getTwelveMonthDetailsJson(), SkuDetails.class);
            if (skuDetails12Month != null) {

                twelveMonthOriginalPriceInMicro = skuDetails12Month.getPriceAmountMicros();
                float twelveMonthOriginalPrice = skuDetails12Month.getPriceAmountMicros() / 1000000;
                // Same rounding over twelve months: 47,990,000 micros is 47.99, divided by 12 is
                // about 3.999, shown as 4.
                float key = skuDetails12Month.getPriceAmountMicros() / 1000000f / 12;
                if (txtTwelveMonthCurrency != null && txtTwelveMonthPrice != null && txtTwelveMonthFullPrice != null
                        && txtYearlyPrice != null && keywordTwelveMonths != null) {
                    txtTwelveMonthCurrency.setText(skuDetails12Month.getPriceCurrencyCode());
                    txtTwelveMonthPrice.setText(String.valueOf((int) Math.ceil(key)));
                    txtTwelveMonthFullPrice.setText(formatPriceText(twelveMonthOriginalPrice, skuDetails12Month.getPrice()));
                    txtYearlyPrice.setText(String.format(app_subs_description_yearly_price,
                            skuDetails12Month.getPriceCurrencyCode() + " " + formatPriceText(twelveMonthOriginalPrice, skuDetails12Month.getPrice())));
                    // Plan type 3 scales the monthly price to twelve months before comparing. For
                    // example, 5,000,000 monthly against 36,000,000 yearly gives 60 against 36,
                    // which is 40%.
                    int percentage = calculateDiscountPercent(1, oneMonthOriginalPriceInMicro, 3, twelveMonthOriginalPriceInMicro);
                    keywordTwelveMonths.setText(String.format(TWELVE_MONTH_OFFER_LABEL, percentage + "%"));
                }
            } else {
                showFallbackTwelveMonthPrice();
            }
        } else {
            showFallbackTwelveMonthPrice();
        }

        // Both headers are format patterns filled with the app name read in onCreate.
        if (txtAppNamePro != null) {
            txtAppNamePro.setText(String.format(app_name_pro, appNAME));
        }

        if (txtSubsDescription != null) {
            txtSubsDescription.setText(String.format(app_subs_description, appNAME));
        }
    }

    /**
     * Redraws the plan selection and the subscription button for SUBSCRIPTION_TYPE. It then
     * compares the stored purchase with the selected plan to choose the button text and the
     * shimmer. The match branch calls highlightSelectedSubsPlan, which needs the plan views to
     * exist.
     */
    public final void updateSubscriptionState() {
        // resetAllPlanStyles hides the subscription button, so it must run before
        // showSubsPurchaseButton or the button would stay hidden.
        resetAllPlanStyles();
        showSubsPurchaseButton();

        // Only plans 2 and 3 show their offer keyword, and plan 1 hides all three keywords. Any
        // value outside 1 to 3 leaves every plan in the gray reset style.
        switch (SUBSCRIPTION_TYPE) {
            case 1:
                if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                    if (keywordSixMonths != null && keywordTwelveMonths != null && keywordOneMonth != null
                            && txtOneMonthLabel != null && txtPerMonthLabel != null && txtOneMonthPrice != null && txtOneMonthCurrency != null && layOneMonths != null) {
                        keywordSixMonths.setVisibility(View.GONE);
                        keywordTwelveMonths.setVisibility(View.GONE);
                        keywordOneMonth.setVisibility(View.GONE);
                        txtOneMonthLabel.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_blue));
                        txtPerMonthLabel.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_price_gray));
                        txtOneMonthPrice.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_blue));
                        txtOneMonthCurrency.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_blue));
                        layOneMonths.setBackground(ContextCompat.getDrawable(baseActivity, R.drawable.border_rect_blue));
                    }
                }
                break;
            case 2:
                if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                    if (keywordSixMonths != null && keywordTwelveMonths != null && keywordOneMonth != null && txtSixMonthLabel != null && txtPerSixMonthLabel != null
                            && txtSixMonthPrice != null && txtSixMonthCurrency != null && txtSixMonthFullPrice != null && laySixMonths != null) {
                        keywordSixMonths.setVisibility(View.VISIBLE);
                        keywordTwelveMonths.setVisibility(View.GONE);
                        keywordOneMonth.setVisibility(View.GONE);
                        txtSixMonthLabel.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_blue));
                        txtPerSixMonthLabel.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_price_gray));
                        txtSixMonthPrice.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_price_gray));
                        txtSixMonthFullPrice.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_blue));
                        txtSixMonthCurrency.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_price_gray));
                        laySixMonths.setBackground(ContextCompat.getDrawable(baseActivity, R.drawable.border_rect_blue));
                    }
                }
                break;
            case 3:
                if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                    if (keywordSixMonths != null && keywordTwelveMonths != null && keywordOneMonth != null
                            && txtTwelveMonthLabel != null && txtPerTwelveMonthLabel != null && txtTwelveMonthPrice != null
                            && txtTwelveMonthFullPrice != null && txtTwelveMonthCurrency != null && layTwelveMonths != null) {

                        keywordTwelveMonths.setVisibility(View.VISIBLE);
                        keywordSixMonths.setVisibility(View.GONE);
                        keywordOneMonth.setVisibility(View.GONE);

                        txtTwelveMonthLabel.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_blue));
                        txtPerTwelveMonthLabel.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_price_gray));
                        txtTwelveMonthPrice.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_price_gray));
                        txtTwelveMonthFullPrice.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_blue));
                        txtTwelveMonthCurrency.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_price_gray));
                        layTwelveMonths.setBackground(ContextCompat.getDrawable(baseActivity, R.drawable.border_rect_blue));
                    }
                }
                break;
        }

        /* ------------------------------------- Application just initialized (Purchased Validated ----------------------------------------------------------*/
        String currentSku = getCurrentSkuId();
        Purchase purchased = null;
        // If the purchased flag is set but the JSON fails to parse, purchased stays null and the
        // button text is left as it was.
        if (AppPrefs.getInstance().isPurchased()) {
            try {
                String purchasedJSON = AppPrefs.getInstance().getPurchaseJson();
                purchased = getGson().fromJson(purchasedJSON, Purchase.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
            // The first non-empty SKU of the stored purchase is taken as the owned product.
            String alreadyPurchasedSKU = "";
            if (purchased != null) {
                purchased.getSkus();
                if (purchased.getSkus().size() > 0) {
                    for (String purchaseSKU : purchased.getSkus()) {
                        if (purchaseSKU != null && purchaseSKU.length() > 0) {
                            alreadyPurchasedSKU = purchaseSKU;
                            break;
                        }
                    }
                }
                // Only a stored purchase for the selected plan switches the button to manage or
                // resubscribe. Owning some other product falls through to the Continue label.
                if (!alreadyPurchasedSKU.isEmpty() && currentSku.equals(alreadyPurchasedSKU)) {
                    // isAutoRenewing separates a running subscription, which gets the manage label
                    // with the shimmer off, from one that no longer renews, which gets the
                    // resubscribe label with the shimmer on.
                    if (purchased.isAutoRenewing()) {
                        //purchase is currently active
                        if (btnSubsPurchase != null) {
                            btnSubsPurchase.setText(btnManageSubscriptions);
                        }
                        if (shimmerEffect != null) {
                            shimmerEffect.hideShimmer();
                        }
                        //SHOW ACTIVE
                        highlightSelectedSubsPlan();
                    } else {
                        //purchase is not currently active
                        if (btnSubsPurchase != null) {
                            btnSubsPurchase.setText(btnResubscribe);
                        }
                        if (shimmerEffect != null) {
                            shimmerEffect.showShimmer(true);
                        }
                        //SHOW EXPIRED
                        highlightSelectedSubsPlan();
                    }
                } else {
                    if (btnSubsPurchase != null) {
                        btnSubsPurchase.setText(btnContinue);
                        if (shimmerEffect != null) {
                            shimmerEffect.showShimmer(true);
                        }
                    }
                }
            }

        } else {
            // Nothing is purchased, so the selected plan gets the Continue label and a shimmering
            // button.
            if (btnSubsPurchase != null) {
                btnSubsPurchase.setText(btnContinue);
                if (shimmerEffect != null) {
                    shimmerEffect.showShimmer(true);
                }
            }
        }
    }

    /**
     * Returns how much cheaper the second plan is than the first plan stretched to the same
     * length, as a whole percentage rounded up. Types 1, 2 and 3 stand for 1, 6 and 12 months, and
     * the amounts are in micros.
     */
    public final int calculateDiscountPercent(int typeOf1, long amount1, int typeOf2, long amount2) {

        long realPrice1, realPrice2;
        int originalPrice1 = 0;
        int originalPrice2 = 0;

        // Any type outside 1 to 3 keeps a length of 0 months.
        switch (typeOf1) {
            case 1:
                originalPrice1 = 1;
                break;
            case 2:
                originalPrice1 = 6;
                break;
            case 3:
                originalPrice1 = 12;
                break;
            default:
                break;
        }

        switch (typeOf2) {
            case 1:
                originalPrice2 = 1;
                break;
            case 2:
                originalPrice2 = 6;
                break;
            case 3:
                originalPrice2 = 12;
                break;
            default:
                break;
        }

        // Integer ratio of the months: 6/1 = 6 and 12/1 = 12. With the longer plan given first,
        // such as 6/12, the ratio is 0.
        realPrice1 = originalPrice2 / originalPrice1;

        // price of the first plan scaled to the length of the second plan
        realPrice1 = (realPrice1 * (amount1 / 1000000));
        // Both amounts are cut to whole currency units by long division, so 4,990,000 micros
        // counts as 4.
        realPrice2 = amount2 / 1000000;

        // Example: monthly 5,000,000 and six-month 24,000,000 micros give realPrice1 = 6 × 5 = 30
        // and realPrice2 = 24. That makes 100 − 24/30 × 100 = 20, returned as 20.
        float discount = 100 - (((float) realPrice2 / realPrice1) * 100);
        return (int) Math.ceil(discount);
    }

    /**
     * Handles the subscribe action. If the stored purchase is the selected plan, it opens the
     * store's subscription page for that SKU and package. Otherwise, when a subscription is the
     * current selection, it starts a purchase flow. With an in-app selection and no matching
     * purchase, nothing happens.
     */
    public final void launchSubsPurchase() {
        String alreadyPurchasedSKU = "";
        Purchase purchased = null;
        try {
            String purchasedJSON = AppPrefs.getInstance().getPurchaseJson();
            purchased = getGson().fromJson(purchasedJSON, Purchase.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (Throwable e1) {
            e1.printStackTrace();
        }

        if (purchased != null) {
            purchased.getSkus();
            if (purchased.getSkus().size() > 0) {
                for (String purchaseSKU : purchased.getSkus()) {
                    if (purchaseSKU != null && purchaseSKU.length() > 0) {
                        alreadyPurchasedSKU = purchaseSKU;
                        break;
                    }
                }
            }

            // getCurrentSkuId is empty when SUBSCRIPTION_TYPE has no plan, and an empty owned SKU
            // is excluded first, so neither case reaches the management page.
            if (!alreadyPurchasedSKU.isEmpty() && getCurrentSkuId().equals(alreadyPurchasedSKU)) {
                if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                    // open the Google Play subscription management page
                    isCelebrationDialogShow = false;
                    // The address is built from the selected SKU and this app's package name, then
                    // handed to BillingManager.openUri.
                    String url = "https://play.google.com/store/account/subscriptions?sku="
                            + getCurrentSkuId()
                            + "&package="
                            + baseActivity.getPackageName();

                    BillingManager.getInstance().openUri(Uri.parse(url));
                }
                return;
            } else if (isCurrentSubs()) {
                String skuId = getCurrentSkuId();
                SkuDetails skuDetailsSubscription = getCurrentSkuDetails();
                launchSubsFlow(skuId, skuDetailsSubscription);
                return;
            }
        } else if (isCurrentSubs()) {
            String skuId = getCurrentSkuId();
            SkuDetails skuDetailsSubscription = getCurrentSkuDetails();
            launchSubsFlow(skuId, skuDetailsSubscription);
            return;
        }
    }

    /**
     * Starts a subscription purchase for the given SKU and details, passing along the owned SKU
     * and the stored purchase token. Both are empty strings when nothing readable is stored. The
     * celebration flag is set before the launch so that a later success shows the dialog.
     */
    public final void launchSubsFlow(String skuId, SkuDetails skuDetails) {
        String alreadyPurchasedSKU = getAlreadyPurchasedSku();
        String purchase_token = getPurchaseToken();

        if (!alreadyPurchasedSKU.isEmpty()) {
            isCelebrationDialogShow = true;
            BillingManager.getInstance().launchPurchaseFlow(baseActivity, "subs", skuId, skuDetails, alreadyPurchasedSKU,
                    1, purchase_token);
        } else {
            isCelebrationDialogShow = true;
            BillingManager.getInstance().launchPurchaseFlow(baseActivity, "subs", skuId, skuDetails, "",
                    1, purchase_token);
        }
    }

    /**
     * Starts the one-time purchase of PURCHASE_ID_AD_FREE only when the in-app offer is the
     * current selection. It uses the stored in-app details JSON and the stored token, and the
     * parsed details can be null when nothing was stored.
     */
    public final void launchInAppPurchase() {
        if (isCurrentInApp()) {
            SkuDetails skuDetailsInApp = getGson().fromJson(AppPrefs.getInstance().getOneTimeDetailsJson(), SkuDetails.class);

            String purchase_token = getPurchaseToken();

            isCelebrationDialogShow = true;
            BillingManager.getInstance().launchPurchaseFlow(baseActivity, "inapp",
                    PURCHASE_ID_AD_FREE, skuDetailsInApp, "", 1, purchase_token);
        }
    }

    /**
     * Reverts to the not-purchased state. It clears the stored purchase, resets the premium flags,
     * optionally reapplies the default selection, reports an empty restore and redraws the offers
     * for the configured type.
     */
    public final void resetPurchaseState(boolean updatePurchaseType) {

        AppPrefs premiumManager = AppPrefs.getInstance();
        premiumManager.editor.putString("purchased_detail", "");
        premiumManager.editor.commit();
        // The purchased state lives in several singletons: AppPrefs, AdManager2, AppConfig,
        // AdFreeFlagStore, WatermarkFlagStore and PremiumConfig. markPurchasedAndRefresh and
        // showPurchasedState set the same group to true, so a new flag has to be handled in all
        // three places.
        AppPrefs.getInstance().setPurchased(false);
        AdManager2.getInstance().setAdFree(false);
        AppConfig.getInstance().isPurchased = false;
        AdFreeFlagStore.getInstance().adFree = false;
        WatermarkFlagStore.getInstance().watermarkRemoved = false;
        PremiumConfig.getInstance().premiumEnabled = false;

        // With true, SUBSCRIPTION_TYPE and CURRANT_PURCHASE_TYPE return to the configured
        // defaults. With false, the user's current selection is kept.
        syncPurchaseType(updatePurchaseType);

        // A pending restore request ends here with the nothing-to-restore message. The flag is
        // cleared so the message appears once.
        if (BillingManager.getInstance().restoreRequested) {
            BillingManager.getInstance().restoreRequested = false;
            String text = purchase_text_nothing_to_restore;
            showSnackbar(text);
        }

        if (isInAppPurchaseType()) {
            showInAppOnlyUi();
        } else if (isSubsPurchaseType()) {
            showSubsOnlyUi();
        } else if (isBothPurchaseType()) {
            showBothOptionsUi();
        }
    }

    /**
     * Sets the premium flags for an owned subscription and redraws the plan rows. The offer screen
     * stays visible, so the button can show manage or resubscribe.
     */
    public final void markPurchasedAndRefresh() {
        AppPrefs.getInstance().setPurchased(true);
        AppConfig.getInstance().isPurchased = true;
        AdFreeFlagStore.getInstance().adFree = true;
        AdManager2.getInstance().setAdFree(true);
        WatermarkFlagStore.getInstance().watermarkRemoved = true;
        PremiumConfig.getInstance().premiumEnabled = true;
        updateSubscriptionState();
    }

    /**
     * Sets the premium flags for the one-time purchase and replaces the offer screen with the
     * success layout. It hides the purchase buttons, the plan and one-time containers and the
     * summary.
     */
    public final void showPurchasedState(Purchase purchased) {
        AppPrefs.getInstance().setPurchased(true);
        AppConfig.getInstance().isPurchased = true;
        AdFreeFlagStore.getInstance().adFree = true;
        AdManager2.getInstance().setAdFree(true);
        WatermarkFlagStore.getInstance().watermarkRemoved = true;
        PremiumConfig.getInstance().premiumEnabled = true;

        hideInAppButtons();
        hideOneTimeContainers();
        hideSubsPurchaseButton();
        hideSubsContainers();

        if (containerSubsDetails != null) {
            containerSubsDetails.setVisibility(View.GONE);
        }

        if (viewAllPurchase != null) {
            viewAllPurchase.setVisibility(View.GONE);
        }

        if (relativeWhiteSimmerBg != null) {
            relativeWhiteSimmerBg.setVisibility(View.GONE);
        }
        showPurchasedLayout();

        String path = AppPaths.path;

        if (btnConsume != null) {
            btnConsume.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the in-app purchase button and the consume button together.
     */
    public final void hideInAppButtons() {
        if (btnInAppPurchase != null) {
            btnInAppPurchase.setVisibility(View.GONE);
        }
        if (btnConsume != null) {
            btnConsume.setVisibility(View.GONE);
        }
    }

    public final void hideSubsPurchaseButton() {
        if (btnSubsPurchase != null) {
            btnSubsPurchase.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the one-time success layout and the one-time offer card.
     */
    public final void hideOneTimeContainers() {
        if (laySuccessOneTimePurchased != null) {
            laySuccessOneTimePurchased.setVisibility(View.GONE);
        }
        if (containerOneTimePurchase != null) {
            containerOneTimePurchase.setVisibility(View.GONE);
        }
    }
    /**
     * Hides the subscription details and the plan container.
     */
    public final void hideSubsContainers() {
        if(containerSubsDetails != null){
            containerSubsDetails.setVisibility(View.GONE);
        }
        if(containerSubPurchase != null){
            containerSubPurchase.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the restore link, the restore button and the tagline, and hides the success layout;
     * showPurchasedLayout does the reverse.
     */
    public final void showRestoreControls() {
        if (laySuccessOneTimePurchased != null) {
            laySuccessOneTimePurchased.setVisibility(View.GONE);
        }
        if (txtViewRestorePurchase != null) {
            txtViewRestorePurchase.setVisibility(View.VISIBLE);
        }
        if (btnRestoreSubs != null) {
            btnRestoreSubs.setVisibility(View.VISIBLE);
        }
        if (txtViewNoCommitTagLine != null) {
            txtViewNoCommitTagLine.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Hides the row and the offer label of each plan whose product id resource is empty. Both
     * views of a plan must exist for either of them to be hidden.
     */
    public final void hideUnavailablePlanOffers() {
        if (MONTHLY_PURCHASE_ID == null || MONTHLY_PURCHASE_ID.isEmpty()) {
            if (layOneMonths != null && layOneMonthOfferLabel != null) {
                layOneMonths.setVisibility(View.GONE);
                layOneMonthOfferLabel.setVisibility(View.GONE);
            }
        }

        if (SIX_MONTHLY_PURCHASE_ID == null || SIX_MONTHLY_PURCHASE_ID.isEmpty()) {
            if (laySixMonths != null && laySixMonthOfferLabel != null) {
                laySixMonths.setVisibility(View.GONE);
                laySixMonthOfferLabel.setVisibility(View.GONE);
            }
        }

        if (TWELVE_MONTHLY_PURCHASE_ID == null || TWELVE_MONTHLY_PURCHASE_ID.isEmpty()) {
            if (layTwelveMonths != null && layTwelveMonthOfferLabel != null) {
                layTwelveMonths.setVisibility(View.GONE);
                layTwelveMonthOfferLabel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the in-app button and keeps the consume button hidden.
     */
    public final void showInAppPurchaseButton() {
        if (btnInAppPurchase != null) {
            btnInAppPurchase.setVisibility(View.VISIBLE);
        }
        if (btnConsume != null) {
            btnConsume.setVisibility(View.GONE);
        }
    }

    public final void showSubsPurchaseButton() {
        if (btnSubsPurchase != null) {
            btnSubsPurchase.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the success layout and hides the restore link, the restore button and the tagline.
     */
    public final void showPurchasedLayout() {
        if (laySuccessOneTimePurchased != null) {
            laySuccessOneTimePurchased.setVisibility(View.VISIBLE);
        }
        if (txtViewRestorePurchase != null) {
            txtViewRestorePurchase.setVisibility(View.GONE);
        }
        if (btnRestoreSubs != null) {
            btnRestoreSubs.setVisibility(View.GONE);
        }
        if (txtViewNoCommitTagLine != null) {
            txtViewNoCommitTagLine.setVisibility(View.GONE);
        }

    }


    /**
     * Shows a long snackbar anchored on btnConsume. The message is dropped when it is null or
     * empty, when btnConsume is gone after onDestroyView, or when the fragment is no longer
     * attached. Any error while building it is only printed.
     */
    public final void showSnackbar(String message) {
        try {
            if (message != null && !message.isEmpty() && btnConsume != null) {
                if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                    Snackbar.make(btnConsume, message, Snackbar.LENGTH_LONG).show();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Central success path for a purchased item. It saves the item as the stored purchase, shows
     * the celebration when a flow was launched from this screen, answers a pending restore, then
     * applies the one-time or subscription state. onQueryPurchasesResponse calls it once per
     * matching SKU.
     */
    public final void handlePurchaseSuccess(Purchase purchase, boolean isOneTimePurchase) {
        // Saved before the state methods run, since updateSubscriptionState reads the stored
        // purchase back to pick the button text.
        AppPrefs.getInstance().setPurchaseJson(getGson().toJson(purchase));
        if (isCelebrationDialogShow) {
            // A subscription that is not auto-renewing gets no celebration unless the call is for
            // the one-time product.
            if (purchase.isAutoRenewing()) {
                showCelebrationDialog();
            } else if (isOneTimePurchase) {
                showCelebrationDialog();
            }
        }
        // Clearing the flag here makes the restored message appear once, even when several SKUs
        // succeed in the same query.
        if (BillingManager.getInstance().restoreRequested) {
            BillingManager.getInstance().restoreRequested = false;
            showSnackbar(purchase_text_restored_successfully);
        }
        if (isOneTimePurchase) {
            showPurchasedState(purchase);
        } else {
            markPurchasedAndRefresh();
        }
    }

    /**
     * Shows the full-screen celebration dialog through the activity's fragment manager while the
     * fragment is still attached.
     */
    public final void showCelebrationDialog() {
        // Cleared first, so repeated success callbacks from one flow show the dialog at most once.
        isCelebrationDialogShow = false;
        if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
            FragmentManager fragmentManager = baseActivity.getSupportFragmentManager();
            if (fragmentManager != null) {
                CelebrationDialogFragment celebrationDialog = new CelebrationDialogFragment();
                // Style 0 is DialogFragment.STYLE_NORMAL, and the theme makes the dialog full
                // screen without a title bar.
                celebrationDialog.setStyle(0, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
                celebrationDialog.show(fragmentManager, CelebrationDialogFragment.class.getName());
            }
        }
    }

    //------------------------------ premium feature cards ---//
    public class PremiumCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Adapter for the auto-scrolling feature strip. It holds the list passed in, not a copy,
         * so clearing premiumCardList also empties it.
         */
        public ArrayList<String> cardList = new ArrayList<>();
        public ImageLoader imageLoader;

        public PremiumCardAdapter(ImageLoader imageLoader, ArrayList<String> cardList) {
            this.imageLoader = imageLoader;
            this.cardList = cardList;
        }

        /**
         * Holds the single image view of the card_premium layout.
         */
        public class PremiumCardViewHolder extends RecyclerView.ViewHolder {
            public AppCompatImageView cardImage;

            public PremiumCardViewHolder(View itemView) {
                super(itemView);

                cardImage = (AppCompatImageView) itemView.findViewById(R.id.premiumCard);
            }
        }


        /**
         * Loads the card image for the position through the Glide loader, using the asset base
         * path plus the card's relative path. An empty list, a missing loader or image view, or an
         * empty path leaves the view as it is.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof PremiumCardViewHolder) {
                PremiumCardViewHolder cardViewHolder = (PremiumCardViewHolder) holder;
                if (cardList != null && cardList.size() > 0 && imageLoader != null && cardViewHolder.cardImage != null) {
                    // Positions wrap around the list: with 8 cards, position 17 shows card 17 % 8
                    // = 1, the second one.
                    int pos = position % cardList.size();
                    String cur_path_string = cardList.get(pos);

                    if (cur_path_string != null && cur_path_string.length() > 0) {

                        ((GlideImageLoader) imageLoader).loadImage((cardViewHolder.cardImage), AppConfig2.assetBasePath + cur_path_string, new RequestListener() {

                            // Returning false from both callbacks lets Glide go on and set the
                            // image or the error itself.
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                                return false;

                            }

                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                Drawable cache = (Drawable) resource;
                                return false;
                            }
                        });
                    }
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = StringUtils.inflateLayout(parent, R.layout.card_premium, parent, false);
            return new PremiumCardViewHolder(view);
        }

        /**
         * Reports five copies of the list, which onBindViewHolder wraps back onto it. For example,
         * 8 cards give 40 items, and an empty list gives 0.
         */
        @Override
        public int getItemCount() {
            int temCardListSize = cardList.size();
            temCardListSize = temCardListSize * 5;

            if (temCardListSize > 0) {
                return temCardListSize;
            } else {
                return 0;
            }
        }
    }

    /**
     * Shows the summary block and its background; the purchased states hide them again.
     */
    public final void showPurchaseSummary() {
        if (viewAllPurchase != null) {
            viewAllPurchase.setVisibility(View.VISIBLE);
        }
        if (relativeWhiteSimmerBg != null) {
            relativeWhiteSimmerBg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resource fallbacks for the one-time card, used when no in-app details can be read.
     */
    public final void showFallbackOneTimePrice() {
        if (txtOneTimePrice != null) {
            txtOneTimePrice.setText(LIFE_TIME_PURCHASE_AMOUNT_WITH_CURRENCY);
        }
        if (txtOneTimeOffer != null) {
            txtOneTimeOffer.setText(String.format(LIFE_TIME_OFFER_LABEL, LIFE_TIME_OFFER));
        }
    }

    /**
     * Resource fallback for the monthly row, which has no keyword text to set.
     */
    public final void showFallbackMonthlyPrice() {
        if (txtOneMonthCurrency != null && txtOneMonthPrice != null && txtMonthlyPrice != null) {
            txtOneMonthCurrency.setText(PRICE_CURRENCY);
            txtOneMonthPrice.setText(MONTHLY_PURCHASE_AMOUNT);
            txtMonthlyPrice.setText(String.format(app_subs_description_monthly_price, MONTHLY_PURCHASE_AMOUNT));
        }
    }

    /**
     * Resource fallback for the six-month row. The keyword gets a fixed offer text in place of the
     * computed percentage.
     */
    public final void showFallbackSixMonthPrice() {
        if (txtSixMonthCurrency != null && txtSixMonthPrice != null && txtSixMonthFullPrice != null && txtSixMonthlyPrice != null && keywordSixMonths != null) {
            txtSixMonthCurrency.setText(PRICE_CURRENCY);
            txtSixMonthPrice.setText(PER_MONTH_OF_SIX_MONTHLY);
            txtSixMonthFullPrice.setText(SIX_MONTHLY_PURCHASE_AMOUNT);
            txtSixMonthlyPrice.setText(String.format(app_subs_description_six_monthly_price, SIX_MONTHLY_PURCHASE_AMOUNT));
            keywordSixMonths.setText(String.format(SIX_MONTH_OFFER_LABEL, SIX_MONTH_OFFER));
        }
    }

    /**
     * Resource fallback for the twelve-month row, also with a fixed offer text in the keyword.
     */
    public final void showFallbackTwelveMonthPrice() {
        if (txtTwelveMonthCurrency != null && txtTwelveMonthPrice != null && txtTwelveMonthFullPrice != null && txtYearlyPrice != null && keywordTwelveMonths != null) {
            txtTwelveMonthCurrency.setText(PRICE_CURRENCY);
            txtTwelveMonthPrice.setText(PER_MONTH_OF_TWELVE_MONTHLY);
            txtTwelveMonthFullPrice.setText(TWELVE_MONTHLY_PURCHASE_AMOUNT);
            txtYearlyPrice.setText(String.format(app_subs_description_yearly_price, TWELVE_MONTHLY_PURCHASE_AMOUNT));
            keywordTwelveMonths.setText(String.format(TWELVE_MONTH_OFFER_LABEL, TWELVE_MONTH_OFFER));
        }
    }

    /**
     * Records a Crashlytics message for a plan whose stored details failed to parse. For type 1, 2
     * or 3 it attaches that plan's stored JSON; any other type attaches no JSON.
     */
    public final void reportPriceParseError(int type, Throwable e) {
        int errorCode = -1;
        String msg = "\n --Crash Report: ";
        String codeWiseMsg = "Price Details of";

        switch (type) {
            case 1:
                codeWiseMsg += " MONTH : " + AppPrefs.getInstance().getMonthlyDetailsJson();
                break;
            case 2:
                codeWiseMsg += " SIX_MONTH : " + AppPrefs.getInstance().getSixMonthDetailsJson();
                break;
            case 3:
                codeWiseMsg += " TWELVE_MONTH : " + AppPrefs.getInstance().getTwelveMonthDetailsJson();
                break;
        }
        String message = ActivityUtils.buildBillingLog("InAppBilling",
                "Query Inventory", "onSkuDetailsResponse()",
                "Query Inventory getting a crash while parsing Json from session." + msg + e.getMessage(),
                errorCode, appNAME, codeWiseMsg);

        if (FirebaseCrashlytics.getInstance() != null) {
            StringUtils.recordMessageException(message, FirebaseCrashlytics.getInstance());
        }
    }

    /**
     * Returns the token of the stored purchase. It returns an empty string when the purchased flag
     * is off, no JSON is stored, the JSON fails to parse, or it has no token.
     */
    public final String getPurchaseToken() {
        String purchaseToken = "";
        if (AppPrefs.getInstance().isPurchased() && AppPrefs.getInstance().getPurchaseJson() != null && !AppPrefs.getInstance().getPurchaseJson().isEmpty()) {
            Purchase purchased = null;
            try {
                String purchasedJSON = AppPrefs.getInstance().getPurchaseJson();
                purchased = getGson().fromJson(purchasedJSON, Purchase.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (purchased != null) {
                if (purchased.getPurchaseToken() != null && !purchased.getPurchaseToken().isEmpty()) {
                    purchaseToken = purchased.getPurchaseToken();
                }
            }
        }
        return purchaseToken;
    }

    /**
     * Returns the first non-empty SKU of the stored purchase under the same conditions as
     * getPurchaseToken, or an empty string otherwise.
     */
    public final String getAlreadyPurchasedSku() {
        String alreadyPurchasedSKU = "";
        if (AppPrefs.getInstance().isPurchased() && AppPrefs.getInstance().getPurchaseJson() != null && !AppPrefs.getInstance().getPurchaseJson().isEmpty()) {
            Purchase purchased = null;
            try {
                String purchasedJSON = AppPrefs.getInstance().getPurchaseJson();
                purchased = getGson().fromJson(purchasedJSON, Purchase.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (purchased != null) {
                purchased.getSkus();
                if (purchased.getSkus().size() > 0) {
                    String msg_ = " >>> getAlreadyPurchasedId <<< : purchase.getSkus() -> " + purchased.getSkus();

                    for (String purchaseSKU : purchased.getSkus()) {
                        if (purchaseSKU != null && purchaseSKU.length() > 0) {
                            alreadyPurchasedSKU = purchaseSKU;
                            break;
                        }
                    }
                }
            }
        }

        return alreadyPurchasedSKU;
    }

    /**
     * Parses the stored details of the selected plan, and returns null for a SUBSCRIPTION_TYPE
     * outside 1 to 3.
     */
    public final SkuDetails getCurrentSkuDetails() {
        SkuDetails skuDetailsSubscription = null;
        switch (SUBSCRIPTION_TYPE) {
            case 1:
                skuDetailsSubscription = getGson().fromJson(AppPrefs.getInstance().getMonthlyDetailsJson(),
                        SkuDetails.class);
                break;
            case 2:
                skuDetailsSubscription = getGson().fromJson(AppPrefs.getInstance().getSixMonthDetailsJson(),
                        SkuDetails.class);
                break;
            case 3:
                skuDetailsSubscription = getGson().fromJson(AppPrefs.getInstance().getTwelveMonthDetailsJson(),
                        SkuDetails.class);
                break;
        }
        return skuDetailsSubscription;
    }

    /**
     * Tells a plan tap whether to start a purchase at once. It is true when nothing is purchased,
     * or when the stored purchase is for some other product. It is false when the stored purchase
     * is the selected plan, or when the purchased flag is set but no readable purchase JSON is
     * stored.
     */
    public final boolean isOtherSubscriptionOwned() {
        String alreadyPurchasedSKU = "";
        String proUpgradingSKU = getCurrentSkuId();

        if (AppPrefs.getInstance().isPurchased()) {
            if (AppPrefs.getInstance().getPurchaseJson() != null && !AppPrefs.getInstance().getPurchaseJson().isEmpty()) {
                Purchase purchased = null;
                try {
                    String purchasedJSON = AppPrefs.getInstance().getPurchaseJson();
                    purchased = getGson().fromJson(purchasedJSON, Purchase.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                if (purchased != null) {
                    purchased.getSkus();
                    if (purchased.getSkus().size() > 0) {
                        for (String purchaseSKU : purchased.getSkus()) {
                            if (purchaseSKU != null && purchaseSKU.length() > 0) {
                                alreadyPurchasedSKU = purchaseSKU;
                                break;
                            }
                        }
                    }

                    // false only when the stored purchase is the currently selected plan
                    return alreadyPurchasedSKU.isEmpty() || !proUpgradingSKU.equals(alreadyPurchasedSKU);
                }
            }
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onPriceChangeConfirmationFailed(String s) {

    }

    /**
     * After a confirmed price change with response code 0, stores the new details under the plan
     * they belong to; onSkuDetailsResponse held those details back. Other SKUs are ignored.
     */
    @Override
    public void onPriceChangeConfirmationResult(BillingResult result, SkuDetails skuDetails) {
        if (result.getResponseCode() == 0) {
            if (skuDetails != null) {
                String sku = skuDetails.getSku();
                if (sku != null && !sku.isEmpty()) {
                    if (getSkuIdForPlan(1).equals(sku)) {
                        AppPrefs.getInstance().setMonthlyDetailsJson(getGson().toJson(skuDetails));
                    } else if (getSkuIdForPlan(2).equals(sku)) {
                        AppPrefs.getInstance().setSixMonthDetailsJson(getGson().toJson(skuDetails));
                    } else if (getSkuIdForPlan(3).equals(sku)) {
                        AppPrefs.getInstance().setTwelveMonthDetailsJson(getGson().toJson(skuDetails));
                    }
                }
            }
        }
    }

    /**
     * Maps plans 1, 2 and 3 to the monthly, six-month and twelve-month ids; any other value gives
     * an empty string.
     */
    public final String getSkuIdForPlan(int planType) {
        switch (planType) {
            case 1:
                return MONTHLY_PURCHASE_ID;
            case 2:
                return SIX_MONTHLY_PURCHASE_ID;
            case 3:
                return TWELVE_MONTHLY_PURCHASE_ID;
        }
        return "";
    }

    /**
     * Product id of the selected plan, or empty when SUBSCRIPTION_TYPE is not 1 to 3.
     */
    public final String getCurrentSkuId() {
        switch (SUBSCRIPTION_TYPE) {
            case 1:
                return getSkuIdForPlan(1);
            case 2:
                return getSkuIdForPlan(2);
            case 3:
                return getSkuIdForPlan(3);
        }
        return "";
    }


    /**
     * Created lazily, and created again after releaseResources nulls the field, so callers go
     * through this method rather than the field.
     */
    public final Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }


        return gson;
    }

    /**
     * These three read the configured offer type; the two methods after them read the current
     * selection instead.
     */
    public final boolean isBothPurchaseType() {
        return (APPLICATION_PURCHASE_TYPE.equals(PURCHASE_TYPE_BOTH));
    }

    public final boolean isSubsPurchaseType() {
        return (APPLICATION_PURCHASE_TYPE.equals(PURCHASE_TYPE_SUB));
    }

    public final boolean isInAppPurchaseType() {
        return (APPLICATION_PURCHASE_TYPE.equals(PURCHASE_TYPE_INAPP));
    }

    public final boolean isCurrentSubs() {
        return (CURRANT_PURCHASE_TYPE.equals(PURCHASE_TYPE_SUB));
    }

    public final boolean isCurrentInApp() {
        return (CURRANT_PURCHASE_TYPE.equals(PURCHASE_TYPE_INAPP));
    }

    /**
     * Puts the one-time card back in its gray, unselected style and hides the in-app buttons.
     */
    public final void resetOneTimeStyle() {
        hideInAppButtons();
        if (layOneTime != null) {
            layOneTime.setBackground(ContextCompat.getDrawable(baseActivity, R.drawable.border_round_rect_gray_new));
        }
        if (txtOneTimePurchaseHeaderText != null) {
            txtOneTimePurchaseHeaderText.setTextColor(Color.BLACK);
        }
        if (txtOneTimePrice != null) {
            txtOneTimePrice.setTextColor(Color.BLACK);
        }
        if (txtOneTimeCurrency != null) {
            txtOneTimeCurrency.setTextColor(Color.BLACK);
        }
        if (txtOneTimeOffer != null) {
            txtOneTimeOffer.setTextColor(Color.WHITE);
        }
        if (txtOneTimeOffer != null) {
            txtOneTimeOffer.setBackground(ContextCompat.getDrawable(baseActivity, R.drawable.border_rect_sky_blue));
        }
    }

    /**
     * Puts all three plan rows in the gray, unselected style and hides their keywords and the
     * subscription button. Callers that want the button must show it again afterwards.
     */
    public final void resetAllPlanStyles() {
        hideSubsPurchaseButton();

        if (keywordTwelveMonths != null && keywordSixMonths != null && keywordOneMonth != null) {

            keywordOneMonth.setVisibility(View.GONE);
            keywordSixMonths.setVisibility(View.GONE);
            keywordTwelveMonths.setVisibility(View.GONE);
        }

        if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
            if (txtOneMonthLabel != null && txtOneMonthPrice != null
                    && txtPerMonthLabel != null && txtOneMonthCurrency != null && layOneMonths != null) {

                txtOneMonthLabel.setTextColor(ContextCompat.getColor(baseActivity, R.color.black));
                txtOneMonthPrice.setTextColor(ContextCompat.getColor(baseActivity, R.color.black));
                txtPerMonthLabel.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_price_gray));
                txtOneMonthCurrency.setTextColor(ContextCompat.getColor(baseActivity, R.color.black));
                layOneMonths.setBackground(ContextCompat.getDrawable(baseActivity, R.drawable.border_rect_gray));
            }
        }

        if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
            if (txtSixMonthLabel != null && txtPerSixMonthLabel != null
                    && txtSixMonthPrice != null && txtSixMonthFullPrice != null
                    && txtSixMonthCurrency != null && laySixMonths != null) {

                txtSixMonthLabel.setTextColor(ContextCompat.getColor(baseActivity, R.color.black));
                txtPerSixMonthLabel.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_price_gray));
                txtSixMonthPrice.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_price_gray));
                txtSixMonthFullPrice.setTextColor(ContextCompat.getColor(baseActivity, R.color.black));
                txtSixMonthCurrency.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_price_gray));
                laySixMonths.setBackground(ContextCompat.getDrawable(baseActivity, R.drawable.border_rect_gray));
            }
        }

        if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
            if (txtTwelveMonthLabel != null && txtPerTwelveMonthLabel != null
                    && txtTwelveMonthPrice != null && txtTwelveMonthFullPrice != null
                    && txtTwelveMonthCurrency != null && layTwelveMonths != null) {

                txtTwelveMonthLabel.setTextColor(ContextCompat.getColor(baseActivity, R.color.black));
                txtPerTwelveMonthLabel.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_price_gray));
                txtTwelveMonthPrice.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_price_gray));
                txtTwelveMonthFullPrice.setTextColor(ContextCompat.getColor(baseActivity, R.color.black));
                txtTwelveMonthCurrency.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_price_gray));
                layTwelveMonths.setBackground(ContextCompat.getDrawable(baseActivity, R.drawable.border_rect_gray));
            }
        }

    }

    /**
     * Paints the selected plan in blue and hides the one-time containers and buttons. It uses the
     * plan views directly, so it needs the view to exist.
     */
    public final void highlightSelectedSubsPlan() {
        hideOneTimeContainers();
        hideInAppButtons();
        switch (SUBSCRIPTION_TYPE) {
            case 1:
                txtOneMonthLabel.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_blue));
                txtPerMonthLabel.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_price_gray));
                txtOneMonthPrice.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_blue));
                txtOneMonthCurrency.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_blue));
                layOneMonths.setBackground(ContextCompat.getDrawable(baseActivity, R.drawable.border_rect_blue));
                break;
            case 2:
                txtSixMonthLabel.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_blue));
                txtPerSixMonthLabel.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_price_gray));
                txtSixMonthPrice.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_price_gray));
                txtSixMonthFullPrice.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_blue));
                txtSixMonthCurrency.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_price_gray));
                laySixMonths.setBackground(ContextCompat.getDrawable(baseActivity, R.drawable.border_rect_blue));
                break;
            case 3:
                txtTwelveMonthLabel.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_blue));
                txtPerTwelveMonthLabel.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_price_gray));
                txtTwelveMonthPrice.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_price_gray));
                txtTwelveMonthFullPrice.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_blue));
                txtTwelveMonthCurrency.setTextColor(ContextCompat.getColor(baseActivity, R.color.color_price_gray));
                layTwelveMonths.setBackground(ContextCompat.getDrawable(baseActivity, R.drawable.border_rect_blue));

                break;
        }
    }

    /**
     * Shows the in-app button and draws the one-time card in the blue selected style. The card is
     * styled only if all of its views exist.
     */
    public final void highlightOneTimePlan() {
        showInAppPurchaseButton();
        if (containerOneTimePurchase != null && layOneTime != null
                && txtOneTimePurchaseHeaderText != null
                && txtOneTimePrice != null && txtOneTimeCurrency != null && txtOneTimeOffer != null) {
            containerOneTimePurchase.setVisibility(View.VISIBLE);
            layOneTime.setBackground(ContextCompat.getDrawable(baseActivity, R.drawable.border_round_rect_blue));
            txtOneTimePurchaseHeaderText.setTextColor(getResources().getColor(R.color.color_blue));
            txtOneTimePrice.setTextColor(getResources().getColor(R.color.color_blue));
            txtOneTimeCurrency.setTextColor(getResources().getColor(R.color.color_blue));
            txtOneTimeOffer.setTextColor(Color.WHITE);
            txtOneTimeOffer.setBackground(ContextCompat.getDrawable(baseActivity, R.drawable.border_rect_save_blue));
        }

    }

    /**
     * With true, restores SUBSCRIPTION_TYPE to the default and derives CURRANT_PURCHASE_TYPE from
     * the offer type. With false, nothing changes.
     */
    public final void syncPurchaseType(boolean updatePurchaseType) {
        if (updatePurchaseType) {
            SUBSCRIPTION_TYPE = defaultSubscriptionType;

            if (isInAppPurchaseType()) {
                CURRANT_PURCHASE_TYPE = PURCHASE_TYPE_INAPP;
            } else if (isSubsPurchaseType()) {
                CURRANT_PURCHASE_TYPE = PURCHASE_TYPE_SUB;
            } else if (isBothPurchaseType()) {
                // In the combined mode, defaults 1 to 3 select a subscription and 4 selects the
                // one-time offer. Any other default leaves the previous selection type.
                if (defaultSubscriptionType == 1 || defaultSubscriptionType == 2 || defaultSubscriptionType == 3) {
                    CURRANT_PURCHASE_TYPE = PURCHASE_TYPE_SUB;
                } else if (defaultSubscriptionType == 4) {
                    CURRANT_PURCHASE_TYPE = PURCHASE_TYPE_INAPP;
                }
            }
        }
    }

    /**
     * Drops .00 from the store-formatted price when the number has no fraction: 5.0 with "$5.00"
     * gives "$5", while 4.99 keeps its text. Every .00 in the text is removed.
     */
    public final String formatPriceText(float price, String priceText) {
        String priceOnUI = priceText;
        float checkPrice = price % 1;
        if (checkPrice == 0) {
            priceOnUI = priceOnUI.replace(".00", "");
        }
        return priceOnUI;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    /**
     * Reports the connection failure and clears the celebration flag. For the retry reason whose
     * ordinal is 1, a pending restore also gets the try-again message.
     */
    @Override
    public void onBillingClientRetryFailed(BillingManager.BillingRetryReason billingRetryReason) {
        isCelebrationDialogShow = false;
        if (ActivityUtils.isActivityValid(baseActivity)) {
            showSnackbar(errNoUnableToConnect);
        }
        if (billingRetryReason.ordinal() == 1 && BillingManager.getInstance().restoreRequested) {
            BillingManager.getInstance().restoreRequested = false;
            String text = purchase_restore_try_again;
            showSnackbar(text);
        }
    }

    @Override
    public void onBillingClientSetupFinished() {

    }

    /**
     * Routes taps. Purchase-related taps do their work only while isPurchaseFlowLaunch is true,
     * and they clear it. Each of them then posts the reset runnable whether or not it did
     * anything, so every tap queues one more reset.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Selecting a different plan redraws the rows. When isOtherSubscriptionOwned allows
            // it, the purchase starts at once and the throttle stays shut for 1000 ms. Tapping the
            // plan already selected only queues the reset.
            case R.id.layTwelveMonths:
                if (isPurchaseFlowLaunch) {
                    isPurchaseFlowLaunch = false;
                    CURRANT_PURCHASE_TYPE = PURCHASE_TYPE_SUB;

                    if (SUBSCRIPTION_TYPE != 3) {
                        SUBSCRIPTION_TYPE = 3;
                        resetOneTimeStyle();
                        updateSubscriptionState();
                        if (isOtherSubscriptionOwned()) {
                            delayInMillis = 1000;
                            launchSubsPurchase();
                        } else {
                            delayInMillis = 0;
                        }
                    }

                }
                if(handlerLaunchPurchaseFlow != null && runnableLaunchPurchaseFlow != null){
                    handlerLaunchPurchaseFlow.postDelayed(runnableLaunchPurchaseFlow,delayInMillis);
                }
                break;
            case R.id.laySixMonths:

                if (isPurchaseFlowLaunch) {
                    isPurchaseFlowLaunch = false;
                    CURRANT_PURCHASE_TYPE = PURCHASE_TYPE_SUB;

                    if (SUBSCRIPTION_TYPE != 2) {
                        SUBSCRIPTION_TYPE = 2;
                        resetOneTimeStyle();
                        updateSubscriptionState();
                        if (isOtherSubscriptionOwned()) {
                            delayInMillis = 1000;
                            launchSubsPurchase();
                        } else {
                            delayInMillis = 0;
                        }
                    }
                }
                if(handlerLaunchPurchaseFlow != null && runnableLaunchPurchaseFlow != null){
                    handlerLaunchPurchaseFlow.postDelayed(runnableLaunchPurchaseFlow,delayInMillis);
                }
                break;
            case R.id.layOneMonths:
                if (isPurchaseFlowLaunch) {
                    isPurchaseFlowLaunch = false;
                    CURRANT_PURCHASE_TYPE = PURCHASE_TYPE_SUB;

                    if (SUBSCRIPTION_TYPE != 1) {
                        SUBSCRIPTION_TYPE = 1;
                        resetOneTimeStyle();
                        updateSubscriptionState();
                        if (isOtherSubscriptionOwned()) {
                            delayInMillis = 1000;
                            launchSubsPurchase();
                        } else {
                            delayInMillis = 0;
                        }
                    }
                }
                if(handlerLaunchPurchaseFlow != null && runnableLaunchPurchaseFlow != null){
                    handlerLaunchPurchaseFlow.postDelayed(runnableLaunchPurchaseFlow,delayInMillis);
                }
                break;
            // The subscribe button uses the selected plan as it stands, with the fixed 800 ms
            // throttle.
            case R.id.btnSubsPurchase:
                if (isPurchaseFlowLaunch) {
                    isPurchaseFlowLaunch = false;
                    CURRANT_PURCHASE_TYPE = PURCHASE_TYPE_SUB;

                    launchSubsPurchase();
                }
                if(handlerLaunchPurchaseFlow != null && runnableLaunchPurchaseFlow != null){
                    handlerLaunchPurchaseFlow.postDelayed(runnableLaunchPurchaseFlow,delayInMillisForPurchaseBtn);
                }
                break;
            case R.id.btnInAppPurchase:
                if (isPurchaseFlowLaunch) {
                    isPurchaseFlowLaunch = false;
                    CURRANT_PURCHASE_TYPE = PURCHASE_TYPE_INAPP;

                    launchInAppPurchase();
                }
                if(handlerLaunchPurchaseFlow != null && runnableLaunchPurchaseFlow != null){
                    handlerLaunchPurchaseFlow.postDelayed(runnableLaunchPurchaseFlow,delayInMillisForPurchaseBtn);
                }
                break;
            // Tapping the one-time card clears the plan selection with SUBSCRIPTION_TYPE 0,
            // restyles both sides and starts the in-app purchase. Tapping it again while it is
            // selected starts nothing.
            case R.id.layOneTime:
                if (isPurchaseFlowLaunch) {
                    isPurchaseFlowLaunch = false;
                    if (!isCurrentInApp()) {
                        CURRANT_PURCHASE_TYPE = PURCHASE_TYPE_INAPP;
                        SUBSCRIPTION_TYPE = 0;
                        resetAllPlanStyles();
                        resetOneTimeStyle();
                        highlightOneTimePlan();
                        launchInAppPurchase();
                    }
                }
                if(handlerLaunchPurchaseFlow != null && runnableLaunchPurchaseFlow != null){
                    handlerLaunchPurchaseFlow.postDelayed(runnableLaunchPurchaseFlow,delayInMillisForPurchaseBtn);
                }
                break;
            // Closing finishes the whole host activity, not just this fragment.
            case R.id.btnClose:
                if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                    baseActivity.finish();
                }
                break;
            case R.id.txtViewTermsOfUseLink:
                if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                    BillingManager.getInstance().openUri(Uri.parse(terms_of_use_link));

                }
                break;
            case R.id.txtViewPrivacyPolicyLink:
                if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                    BillingManager.getInstance().openUri(Uri.parse(privacy_policy_link));
                }
                break;
            // Both restore views set the restore flag. The purchase query callbacks read it to
            // show the restored, nothing-to-restore or try-again message.
            case R.id.txtViewRestorePurchase:
            case R.id.btn_restore_subs:
                BillingManager.getInstance().restoreRequested = true;
                BillingManager.getInstance().queryPurchases(true);
                break;
            case R.id.btnConsume:
                String path = AppPaths.path;
                break;
            default:
                break;
        }

    }

    public void onConsumeFailed(String errorMessage) {
        showSnackbar(errorMessage);
    }

    /**
     * After a successful consume, shows the success text, then resets to the default not-purchased
     * state on the UI thread.
     */
    public void onConsumeFinished(String token, int result) {
        String message = getString(R.string.purchase_success);
        showSnackbar(message);
        if (ActivityUtils.isActivityValid(baseActivity)) {
            baseActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resetPurchaseState(true);
                }
            });
        }
    }

    /**
     * Reads the ids, labels, prices and links from string resources before any view exists, so the
     * view methods can rely on them being set. It then applies the default selection.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // come_from is null when the argument is absent.
            COME_FROM = bundle.getString("come_from");
        }

        getGson();
        decimalFormat = new DecimalFormat();
        decimalFormat.setMaximumFractionDigits(2);



        setToolbarTitle(R.string.drawer_premium);

        appNAME = getString(R.string.app_name);

        PURCHASE_ID_AD_FREE = getString(R.string.PURCHASE_ID_AD_FREE);
        MONTHLY_PURCHASE_ID = getString(R.string.MONTHLY_PURCHASE_ID);
        SIX_MONTHLY_PURCHASE_ID = getString(R.string.SIX_MONTHLY_PURCHASE_ID);
        TWELVE_MONTHLY_PURCHASE_ID = getString(R.string.TWELVE_MONTHLY_PURCHASE_ID);

        PURCHASE_TYPE_INAPP = getString(R.string.INAPP);
        PURCHASE_TYPE_SUB = getString(R.string.SUBS);
        PURCHASE_TYPE_BOTH = getString(R.string.BOTH);
        APPLICATION_PURCHASE_TYPE = getString(R.string.APPLICATION_PURCHASE_TYPE);
        // Integer.parseInt throws NumberFormatException if the resource is not a plain integer.
        defaultSubscriptionType = Integer.parseInt(getString(R.string.DEFAULT_PURCHASE_SELECTION));
        SUBSCRIPTION_TYPE = defaultSubscriptionType;

        PaymentKey = getString(R.string.PaymentKey);

        btnContinue = getString(R.string.btnContinue);
        btnManageSubscriptions = getString(R.string.btnManageSubscriptions);
        btnResubscribe = getString(R.string.btnResubscribe);
        btnConsume_ = getString(R.string.btnConsume);

        MONTHLY_PURCHASE_AMOUNT = getString(R.string.MONTHLY_PURCHASE_AMOUNT);
        SIX_MONTHLY_PURCHASE_AMOUNT = getString(R.string.SIX_MONTHLY_PURCHASE_AMOUNT);
        TWELVE_MONTHLY_PURCHASE_AMOUNT = getString(R.string.TWELVE_MONTHLY_PURCHASE_AMOUNT);
        LIFE_TIME_PURCHASE_AMOUNT_WITH_CURRENCY = getString(R.string.LIFE_TIME_PURCHASE_AMOUNT_WITH_CURRENCY);

        PER_MONTH_OF_MONTH = getString(R.string.PER_MONTH_OF_MONTH);
        PER_MONTH_OF_SIX_MONTHLY = getString(R.string.PER_MONTH_OF_SIX_MONTHLY);
        PER_MONTH_OF_TWELVE_MONTHLY = getString(R.string.PER_MONTH_OF_TWELVE_MONTHLY);
        PRICE_CURRENCY = getString(R.string.PRICE_CURRENCY);

        app_subs_description = getString(R.string.app_subs_description);
        app_name_pro = getString(R.string.app_name_pro);
        app_subs_description_monthly_price = getString(R.string.app_subs_description_monthly_price);
        app_subs_description_six_monthly_price = getString(R.string.app_subs_description_six_monthly_price);
        app_subs_description_yearly_price = getString(R.string.app_subs_description_yearly_price);

        btn_buy = getString(R.string.btn_buy);

        in_app_price = getString(R.string.in_app_price);
        REMOVE_ADS_AMOUNT = getString(R.string.REMOVE_ADS_AMOUNT);

        LIFE_TIME_OFFER_LABEL = getString(R.string.LIFE_TIME_OFFER_LABEL);
        LIFE_TIME_OFFER = getString(R.string.LIFE_TIME_OFFER);
        SIX_MONTH_OFFER_LABEL = getString(R.string.SIX_MONTH_OFFER_LABEL);
        TWELVE_MONTH_OFFER_LABEL = getString(R.string.TWELVE_MONTH_OFFER_LABEL);
        SIX_MONTH_OFFER = getString(R.string.SIX_MONTH_OFFER);
        TWELVE_MONTH_OFFER = getString(R.string.TWELVE_MONTH_OFFER);
        errNoUnableToConnect = getString(R.string.err_no_unable_to_connect);

        terms_of_use_link = getString(R.string.terms_of_use_link);
        privacy_policy_link = getString(R.string.privacy_policy_link);
        purchase_text_restored_successfully = getString(R.string.purchase_text_restored_successfully);
        purchase_text_nothing_to_restore = getString(R.string.purchase_text_nothing_to_restore);
        purchase_restore_try_again = getString(R.string.purchase_restore_try_again);

        // Sets the initial selection type from the defaults before any view method reads it.
        syncPurchaseType(true);

    }

    /**
     * Inflates the layout and binds every view field; onViewCreated attaches the click listeners
     * later.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_premium_redesign, container, false);

        keywordSixMonths = view.findViewById(R.id.keywordSixMonths);
        keywordOneMonth = view.findViewById(R.id.keywordOneMonth);
        keywordTwelveMonths = view.findViewById(R.id.keywordTwelveMonths);

        layOneMonths = view.findViewById(R.id.layOneMonths);
        txtOneMonthPrice = view.findViewById(R.id.txtOneMonthPrice);
        txtPerMonthLabel = view.findViewById(R.id.txtPerMonthLabel);
        txtOneMonthLabel = view.findViewById(R.id.txtOneMonthLabel);
        txtOneMonthLabel = view.findViewById(R.id.txtOneMonthLabel);
        txtOneMonthCurrency = view.findViewById(R.id.txtOneMonthCurrency);

        laySixMonths = view.findViewById(R.id.laySixMonths);
        txtSixMonthFullPrice = view.findViewById(R.id.txtSixMonthFullPrice);
        txtSixMonthPrice = view.findViewById(R.id.txtSixMonthPrice);
        txtPerSixMonthLabel = view.findViewById(R.id.txtPerSixMonthLabel);
        txtSixMonthLabel = view.findViewById(R.id.txtSixMonthLabel);
        txtSixMonthCurrency = view.findViewById(R.id.txtSixMonthCurrency);

        layTwelveMonths = view.findViewById(R.id.layTwelveMonths);
        txtTwelveMonthFullPrice = view.findViewById(R.id.txtTwelveMonthFullPrice);
        txtTwelveMonthPrice = view.findViewById(R.id.txtTwelveMonthPrice);
        txtPerTwelveMonthLabel = view.findViewById(R.id.txtPerTwelveMonthLabel);
        txtTwelveMonthLabel = view.findViewById(R.id.txtTwelveMonthLabel);
        txtTwelveMonthCurrency = view.findViewById(R.id.txtTwelveMonthCurrency);

        btnInAppPurchase = view.findViewById(R.id.btnInAppPurchase);
        btnConsume = view.findViewById(R.id.btnConsume);
        btnSubsPurchase = view.findViewById(R.id.btnSubsPurchase);

        containerSubPurchase = view.findViewById(R.id.containerSubPurchase);

        containerOneTimePurchase = view.findViewById(R.id.containerOneTimePurchase);
        txtOneTimePurchaseHeaderText = view.findViewById(R.id.txtOneTimePurchaseHeaderText);
        txtOneTimeCurrency = view.findViewById(R.id.txtOneTimeCurrency);

        txtOneTimePrice = view.findViewById(R.id.txtOneTimePrice);
        txtOneTimeOffer = view.findViewById(R.id.txtOneTimeOffer);
        layOneTime = view.findViewById(R.id.layOneTime);


        layTwelveMonthOfferLabel = view.findViewById(R.id.layTwelveMonthOfferLabel);
        laySixMonthOfferLabel = view.findViewById(R.id.laySixMonthOfferLabel);
        layOneMonthOfferLabel = view.findViewById(R.id.layOneMonthOfferLabel);

        listAllPremium = view.findViewById(R.id.listAllPremium);

        btnClose = view.findViewById(R.id.btnClose);
        tempButton = view.findViewById(R.id.tempButton);
        shimmerEffect = view.findViewById(R.id.shimmer_view_container);

        txtYearlyPrice = view.findViewById(R.id.txtYearlyPrice);
        txtSixMonthlyPrice = view.findViewById(R.id.txtSixMonthlyPrice);
        txtMonthlyPrice = view.findViewById(R.id.txtMonthlyPrice);

        txtAppNamePro = view.findViewById(R.id.txtAppNamePro);
        txtSubsDescription = view.findViewById(R.id.txtSubsDescription);

        containerSubsDetails = view.findViewById(R.id.containerSubsDetails);
        laySuccessOneTimePurchased = view.findViewById(R.id.laySuccessOneTimePurchased);
        relativeWhiteSimmerBg = view.findViewById(R.id.relativeWhiteSimmerBg);

        txtViewTermsOfUseLink = view.findViewById(R.id.txtViewTermsOfUseLink);
        txtViewPrivacyPolicyLink = view.findViewById(R.id.txtViewPrivacyPolicyLink);
        containerLinkClick = view.findViewById(R.id.containerLinkClick);
        viewAllPurchase = view.findViewById(R.id.viewAllPurchase);
        txtViewRestorePurchase = view.findViewById(R.id.txtViewRestorePurchase);
        btnRestoreSubs = view.findViewById(R.id.btn_restore_subs);
        txtViewNoCommitTagLine = view.findViewById(R.id.txtViewNoCommitTagLine);

        // The scroll loop starts here with a one-second delay, which gives onViewCreated time to
        // set the adapter first.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                if (listAllPremium != null && handler != null) {
                    listAllPremium.smoothScrollBy(dx, 0);
                    handler.postDelayed(this, durationInMS);
                }
            }
        };
        if (handler != null && runnable != null) {
            handler.postDelayed(runnable, 1000);
        }

        // The reset runnable only reopens the tap throttle; onClick decides when it is posted.
        handlerLaunchPurchaseFlow = new Handler();
        runnableLaunchPurchaseFlow = new Runnable() {
            @Override
            public void run() {
                // allow the next purchase flow to be launched
                isPurchaseFlowLaunch = true;
            }
        };

        return view;
    }

    /**
     * Releases the billing connection before dropping this fragment's own resources.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        BillingManager.getInstance().release();
        releaseResources();
    }

    /**
     * Detaches listeners and drops view references so the destroyed view is not kept alive.
     * Methods that null-check these fields then skip their work.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (listAllPremium != null) {
            listAllPremium.setAdapter(null);
            listAllPremium.removeAllViews();
            listAllPremium = null;
        }
        if (btnClose != null) {
            btnClose.setOnClickListener(null);
            btnClose = null;
        }

        if (premiumAdapter != null) {
            premiumAdapter = null;
        }

        // Cleared but kept, so onViewCreated can fill it again without duplicates when the view is
        // recreated.
        if (premiumCardList != null) {
            premiumCardList.clear();
        }

        if (tempButton != null) {
            tempButton.setOnClickListener(null);
            tempButton = null;
        }

        if (layTwelveMonths != null) {
            layTwelveMonths.setOnClickListener(null);
            layTwelveMonths.removeAllViews();
            layTwelveMonths = null;
        }

        if (laySixMonths != null) {
            laySixMonths.setOnClickListener(null);
            laySixMonths.removeAllViews();
            laySixMonths = null;
        }

        if (layOneMonths != null) {
            layOneMonths.setOnClickListener(null);
            layOneMonths.removeAllViews();
            layOneMonths = null;
        }

        if (txtTwelveMonthLabel != null) {
            txtTwelveMonthLabel = null;
        }

        if (txtPerTwelveMonthLabel != null) {
            txtPerTwelveMonthLabel = null;
        }

        if (txtTwelveMonthPrice != null) {
            txtTwelveMonthPrice = null;
        }

        if (txtTwelveMonthFullPrice != null) {
            txtTwelveMonthFullPrice = null;
        }

        if (txtSixMonthLabel != null) {
            txtSixMonthLabel = null;
        }

        if (txtPerSixMonthLabel != null) {
            txtPerSixMonthLabel = null;
        }

        if (txtSixMonthPrice != null) {
            txtSixMonthPrice = null;
        }

        if (txtSixMonthFullPrice != null) {
            txtSixMonthFullPrice = null;
        }

        if (txtOneMonthLabel != null) {
            txtOneMonthLabel = null;
        }

        if (txtPerMonthLabel != null) {
            txtPerMonthLabel = null;
        }

        if (txtOneMonthPrice != null) {
            txtOneMonthPrice = null;
        }

        if (txtOneMonthCurrency != null) {
            txtOneMonthCurrency = null;
        }

        if (txtSixMonthCurrency != null) {
            txtSixMonthCurrency = null;
        }

        if (txtTwelveMonthCurrency != null) {
            txtTwelveMonthCurrency = null;
        }

        if (keywordTwelveMonths != null) {
            keywordTwelveMonths = null;
        }

        if (keywordSixMonths != null) {
            keywordSixMonths = null;
        }

        if (btnSubsPurchase != null) {
            btnSubsPurchase.setOnClickListener(null);
            btnSubsPurchase = null;
        }

        if (btnInAppPurchase != null) {
            btnInAppPurchase.setOnClickListener(null);
            btnInAppPurchase = null;
        }

        if (containerSubsDetails != null) {
            containerSubsDetails = null;
        }

        if (laySuccessOneTimePurchased != null) {
            laySuccessOneTimePurchased.removeAllViews();
            laySuccessOneTimePurchased = null;
        }

        if (relativeWhiteSimmerBg != null) {
            relativeWhiteSimmerBg.removeAllViews();
            relativeWhiteSimmerBg = null;
        }

        if (btnConsume != null) {
            btnConsume.setOnClickListener(null);
            btnConsume = null;
        }

        if (containerSubPurchase != null) {
            containerSubPurchase.removeAllViews();
            containerSubPurchase = null;
        }

        if (layTwelveMonthOfferLabel != null) {
            layTwelveMonthOfferLabel.removeAllViews();
            layTwelveMonthOfferLabel = null;
        }

        if (laySixMonthOfferLabel != null) {
            laySixMonthOfferLabel.removeAllViews();
            laySixMonthOfferLabel = null;
        }

        if (layOneMonthOfferLabel != null) {
            layOneMonthOfferLabel.removeAllViews();
            layOneMonthOfferLabel = null;
        }

        if (txtAppNamePro != null) {
            txtAppNamePro = null;
        }

        if (txtSubsDescription != null) {
            txtSubsDescription = null;
        }

        if (txtMonthlyPrice != null) {
            txtMonthlyPrice = null;
        }

        if (txtSixMonthlyPrice != null) {
            txtSixMonthlyPrice = null;
        }

        if (txtYearlyPrice != null) {
            txtYearlyPrice = null;
        }

        if (txtViewTermsOfUseLink != null) {
            txtViewTermsOfUseLink.setOnClickListener(null);
            txtViewTermsOfUseLink = null;
        }

        if (txtViewRestorePurchase != null) {
            txtViewRestorePurchase.setOnClickListener(null);
            txtViewRestorePurchase = null;
        }

        if (txtViewNoCommitTagLine != null) {
            txtViewNoCommitTagLine = null;
        }

        if (btnRestoreSubs != null) {
            btnRestoreSubs.setOnClickListener(null);
            btnRestoreSubs = null;
        }

        if (txtViewPrivacyPolicyLink != null) {
            txtViewPrivacyPolicyLink.setOnClickListener(null);
            txtViewPrivacyPolicyLink = null;
        }

        if (containerLinkClick != null) {
            containerLinkClick = null;
        }

    }

    /**
     * Calls releaseResources a second time after onDestroy; the null checks make the repeated call
     * change nothing.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        releaseResources();
    }

    /**
     * A failed launch clears the celebration flag, so a later unrelated success does not show the
     * dialog, and then shows the message.
     */
    @Override
    public void onPurchaseFlowLaunchingFailed(String message) {
        isCelebrationDialogShow = false;
        showSnackbar(message);
    }

    /**
     * Handles a failed connection or purchase query. It answers a pending restore with the
     * try-again message, builds a log text from vType, then acts on the numeric code passed as
     * tries.
     */
    @Override
    public void onQueryPurchasesFailed(int tries, String errorMessage, int vType) {
        isCelebrationDialogShow = false;
        if (BillingManager.getInstance().restoreRequested) {
            BillingManager.getInstance().restoreRequested = false;
            String text = purchase_restore_try_again;
            showSnackbar(text);
        }

        String codeWiseMsg = "Error occurred while";
        String vStr = "";
        String triggedMethod = "";
        // vType 0 labels a connection or launch failure and 1 a query failure. Any other value
        // empties the description.
        switch (vType) {
            case 0:
                vStr = "establishConnection ";
                triggedMethod = "onPurchasesUpdated()";
                codeWiseMsg += " BillingClient establish OR Purchase flow lunch failed.";
                break;
            case 1:
                vStr = "queryPurchasesAsync ";
                triggedMethod = "onQueryPurchasesResponse()";
                codeWiseMsg += " QueryPurchase failed.";
                break;
            default:
                codeWiseMsg = "";
                break;
        }

        String message = ActivityUtils.buildBillingLog("InAppBilling",
                vStr, triggedMethod,
                codeWiseMsg,
                tries, appNAME, errorMessage);


        // billing response codes
        switch (tries) {
            // Code 1 is ignored; codes -2, -1, 2, 4 and 8 only show the error message.
            case 1:
                break;
            case -2:
            case -1:
            case 2:
            case 4:
            case 8:
                showSnackbar(errorMessage);
                break;
            // Code 3 is logged. Then, if AppPrefs has the purchased flag, the stored subscription
            // is checked locally against its purchase time. An expired, missing or unreadable
            // purchase resets the purchase state while keeping the current selection.
            case 3:
                if (FirebaseCrashlytics.getInstance() != null) {
                    StringUtils.recordMessageException(message, FirebaseCrashlytics.getInstance());
                }
                if (AppPrefs.getInstance().isPurchased()) {
                    if (AppPrefs.getInstance().getPurchaseJson() != null && !AppPrefs.getInstance().getPurchaseJson().isEmpty()) {
                        String alreadyPurchasedSKU = "";
                        Purchase purchased = null;
                        try {
                            String purchasedJSON = AppPrefs.getInstance().getPurchaseJson();
                            purchased = getGson().fromJson(purchasedJSON, Purchase.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        if (purchased != null) {
                            purchased.getSkus();
                            if (purchased.getSkus().size() > 0) {
                                for (String purchaseSKU : purchased.getSkus()) {
                                    if (purchaseSKU != null && purchaseSKU.length() > 0) {
                                        alreadyPurchasedSKU = purchaseSKU;
                                        break;
                                    }
                                }
                            }
                        }

                        long purchaseTime = 0;
                        if (purchased != null && purchased.getPurchaseTime() != 0) {
                            purchaseTime = purchased.getPurchaseTime();
                        }

                        // A stored one-time SKU matches none of the plans, so it stays purchased
                        // here.
                        if (!alreadyPurchasedSKU.isEmpty() && purchaseTime != 0) {
                            if (getSkuIdForPlan(1).equals(alreadyPurchasedSKU)) {
                                if (!isSubscriptionStillActive(purchased.getPurchaseTime(), MONTHLY_PURCHASE_ID)) {
                                    resetPurchaseState(false);
                                }
                            } else if (getSkuIdForPlan(2).equals(alreadyPurchasedSKU)) {
                                if (!isSubscriptionStillActive(purchased.getPurchaseTime(), SIX_MONTHLY_PURCHASE_ID)) {
                                    resetPurchaseState(false);
                                }
                            } else if (getSkuIdForPlan(3).equals(alreadyPurchasedSKU)) {
                                if (!isSubscriptionStillActive(purchased.getPurchaseTime(), TWELVE_MONTHLY_PURCHASE_ID)) {
                                    resetPurchaseState(false);
                                }
                            }
                        } else {
                            resetPurchaseState(false);
                        }
                    } else {
                        resetPurchaseState(false);
                    }
                }

                break;
            // Code 7 applies the owned state for the current kind of offer without saving a
            // purchase: the one-time layout for an in-app selection, the subscription flags
            // otherwise.
            case 7:
                if (isCurrentInApp()) {
                    showPurchasedState(null);
                } else {
                    markPurchasedAndRefresh();
                }
                break;
            // Any other code is only logged.
            default:
                if (FirebaseCrashlytics.getInstance() != null) {
                    StringUtils.recordMessageException(message, FirebaseCrashlytics.getInstance());
                }

        }
    }

    /**
     * Estimates from the purchase time alone whether a plan is still within its first term. It
     * adds one month, six months or one year, and the result must not be before now. A missing
     * time, an empty id or an unknown SKU gives false.
     */
    public final Boolean isSubscriptionStillActive(Long purchaseTime, String purchasedSkuId) {
        if (purchaseTime != null && purchaseTime != 0 && purchasedSkuId != null && !purchasedSkuId.equals("")) {

            Date purchasedDate = new Date(purchaseTime);
            Date currentDate = new Date();
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
            Calendar calendarForPurchasedDate = Calendar.getInstance();
            calendarForPurchasedDate.setTime(purchasedDate);
            Date dateForValidation;

            if (purchasedSkuId.equals(getSkuIdForPlan(1))) {
                calendarForPurchasedDate.add(Calendar.MONTH, 1);
                dateForValidation = calendarForPurchasedDate.getTime();

            } else if (purchasedSkuId.equals(getSkuIdForPlan(2))) {
                calendarForPurchasedDate.add(Calendar.MONTH, 6);
                dateForValidation = calendarForPurchasedDate.getTime();

            } else if (purchasedSkuId.equals(getSkuIdForPlan(3))) {
                calendarForPurchasedDate.add(Calendar.YEAR, 1);
                dateForValidation = calendarForPurchasedDate.getTime();

            } else {
                return Boolean.FALSE;
            }

            String s = dateFormat.format(dateForValidation);
            // Example: a monthly purchase made 20 days ago is still active, but one made 40 days
            // ago is not, since later renewals are not counted here.
            return !dateForValidation.before(currentDate);
        } else {
            return Boolean.FALSE;
        }
    }

    /**
     * Applies the result of a purchase query on the UI thread. Each purchased item goes through
     * handlePurchaseSuccess, a pending item is consumed, and with no purchased item the state is
     * reset. Nothing happens while the activity is not valid.
     */
    @Override
    public void onQueryPurchasesResponse(List<Purchase> purchases) {
        if (ActivityUtils.isActivityValid(baseActivity)) {
            baseActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (purchases != null && purchases.size() > 0) {
                        purchases.size();
                        boolean isAlreadySuccessfullyConsumed = false;
                        boolean isValidSubscriptionFound = false;
                        Purchase purchaseForConsume = null;
                        // Walks every purchase. A later pending purchase replaces an earlier one,
                        // so at most one is consumed per query.
                        for (int i = 0; i < purchases.size(); i++) {
                            Purchase purchase = purchases.get(i);
                            if (purchase != null) {
                                // purchase state: 1 = purchased, 2 = pending
                                if (purchase.getPurchaseState() == 1) {
                                    isValidSubscriptionFound = true;
                                    purchase.getSkus();
                                    if (purchase.getSkus().size() > 0) {
                                        ArrayList<String> skuList = purchase.getSkus();
                                        String msgForSkuList = skuList.toString();
                                        // Each SKU of a purchase is matched, so a purchase listing
                                        // several known SKUs runs handlePurchaseSuccess once per
                                        // SKU.
                                        for (String skuId : skuList) {
                                            if (skuId != null && !skuId.isEmpty()) {
                                                if (PURCHASE_ID_AD_FREE.equals(skuId)) {
                                                    handlePurchaseSuccess(purchase, true);
                                                } else if (getSkuIdForPlan(1).equals(skuId)) {
                                                    handlePurchaseSuccess(purchase, false);
                                                } else if (getSkuIdForPlan(2).equals(skuId)) {
                                                    handlePurchaseSuccess(purchase, false);
                                                } else if (getSkuIdForPlan(3).equals(skuId)) {
                                                    handlePurchaseSuccess(purchase, false);
                                                }
                                            }
                                        }
                                    }
                                } else if (purchase.getPurchaseState() == 2) {
                                    isAlreadySuccessfullyConsumed = true;
                                    purchaseForConsume = purchase;
                                } else {
                                    purchase.getPurchaseState();
                                }
                            }
                        }

                        // Consumption is requested after the loop, so the purchased items are
                        // applied first.
                        if (isAlreadySuccessfullyConsumed && purchaseForConsume != null) { //  Apply consume logic
                            BillingManager.getInstance().consumePurchase(purchaseForConsume);
                        }

                        // A non-empty result with no purchased item resets to the default
                        // selection. A null or empty list resets but keeps the current selection.
                        if (!isValidSubscriptionFound) {
                            resetPurchaseState(true);
                        }
                    } else {
                        resetPurchaseState(false);
                    }
                }
            });
        }
    }

    /**
     * Hides the toolbar and queries purchases again while BillingManager reports it is not ready.
     */
    @Override
    public void onResume() {
        super.onResume();
        hideToolbar();
        if (!BillingManager.getInstance().ready) {
            BillingManager.getInstance().queryPurchases(false);
        }
    }

    /**
     * Only response code 2 produces the unable-to-connect message; other failures are silent.
     */
    @Override
    public void onSkuDetailsFailed(BillingResult result, String debugMessage) {
        if (result != null && result.getResponseCode() == 2) {
            if (ActivityUtils.isActivityValid(baseActivity)) {
                showSnackbar(errNoUnableToConnect);
            }
        }
    }

    /**
     * Stores fresh product details from the store and triggers the next step. For a non-renewing
     * plan that is already owned, a price rise is held back and sent to launchPriceChangeFlow
     * instead of being stored. Otherwise the details are saved and a purchase query follows. The
     * prices on screen are then redrawn on the UI thread from the stored JSON.
     */
    @Override
    public void onSkuDetailsResponse(List<SkuDetails> skuDetailsList) {
        skuDetailsList.size();
        String alreadyPurchasedSKU = "";
        SkuDetails skuToUpgrade = null;
        Purchase purchased = null;
        try {
            String purchasedJSON = AppPrefs.getInstance().getPurchaseJson();
            purchased = getGson().fromJson(purchasedJSON, Purchase.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (purchased != null) {
            purchased.getSkus();
            // The owned SKU is recorded only for a purchase that is not auto-renewing, so the
            // price checks below apply only in that case.
            if (purchased.getSkus().size() > 0 && !purchased.isAutoRenewing()) {
                for (String purchaseSKU : purchased.getSkus()) {
                    if (purchaseSKU != null && purchaseSKU.length() > 0) {
                        alreadyPurchasedSKU = purchaseSKU;
                        break;
                    }
                }
            }
        }

        if (skuDetailsList.size() > 0) {
            for (SkuDetails skuDetails : skuDetailsList) {
                if (skuDetails != null) {
                    String skuId = skuDetails.getSku();
                    String price = skuDetails.getPrice();
                    skuDetails.getPriceCurrencyCode();
                    long oneTimeOriginalPriceInMicro = skuDetails.getPriceAmountMicros();
                    skuDetails.getDescription();

                    // The one-time price and details are written straight through the AppPrefs
                    // editor under fixed keys.
                    if (PURCHASE_ID_AD_FREE.equals(skuId)) {
                        AppPrefs premiumManager = AppPrefs.getInstance();
                        premiumManager.editor.putString("purchase_price", price);
                        premiumManager.editor.commit();
                        AppPrefs detailsManager = AppPrefs.getInstance();
                        String detailsJson = getGson().toJson(skuDetails);
                        detailsManager.editor.putString("remove_ads_purchase_details", detailsJson);
                        detailsManager.editor.commit();

                    } else if (getSkuIdForPlan(1).equals(skuId)) {
                        long oneMonthOriginalPrice = oneTimeOriginalPriceInMicro / 1000000;
                        try {
                            if (!alreadyPurchasedSKU.isEmpty() && getSkuIdForPlan(1).equals(alreadyPurchasedSKU)) {
                                SkuDetails details = getGson().fromJson(AppPrefs.getInstance().getMonthlyDetailsJson(), SkuDetails.class);
                                // Example: stored 4,990,000 micros and new 5,990,000 means the
                                // price rose, so the old details stay and this plan becomes
                                // skuToUpgrade. An equal or lower price, or no stored details, is
                                // saved directly.
                                if (details == null || details.getPriceAmountMicros() >= oneTimeOriginalPriceInMicro) {
                                    AppPrefs.getInstance().setMonthlyDetailsJson(getGson().toJson(skuDetails));
                                } else {
                                    skuToUpgrade = skuDetails;
                                }
                            } else {
                                AppPrefs.getInstance().setMonthlyDetailsJson(getGson().toJson(skuDetails));
                            }

                        } catch (Throwable e) {
                            // Builds the same report that reportPriceParseError makes for type 1.
                            int type = 1; //  1 means monthly.
                            int errorCode = -1;
                            String message = ActivityUtils.buildBillingLog("InAppBilling",
                                    "Query Inventory", "onSkuDetailsResponse()",
                                    "Query Inventory getting a crash while parsing Json from session." + "\n --Crash Report: " + e.getMessage(),
                                    errorCode, appNAME, "Price Details of".concat(" MONTH : ").concat(AppPrefs.getInstance().getMonthlyDetailsJson()));

                            if (FirebaseCrashlytics.getInstance() != null) {
                                StringUtils.recordMessageException(message, FirebaseCrashlytics.getInstance());
                            }
                        }

                    } else if (getSkuIdForPlan(2).equals(skuId)) {
                        long sixMonthOriginalPrice = (oneTimeOriginalPriceInMicro / 1000000) / 6;

                        try {
                            if (!alreadyPurchasedSKU.isEmpty() && getSkuIdForPlan(2).equals(alreadyPurchasedSKU)) {
                                SkuDetails details = getGson().fromJson(AppPrefs.getInstance().getSixMonthDetailsJson(), SkuDetails.class);
                                if (details == null || details.getPriceAmountMicros() >= oneTimeOriginalPriceInMicro) {
                                    AppPrefs.getInstance().setSixMonthDetailsJson(getGson().toJson(skuDetails));
                                } else {
                                    skuToUpgrade = skuDetails;
                                }
                            } else {
                                AppPrefs.getInstance().setSixMonthDetailsJson(getGson().toJson(skuDetails));
                            }
                        } catch (Throwable e) {
                            int type = 2; //  2 means six-monthly.
                            reportPriceParseError(type, e);
                        }

                    } else if (getSkuIdForPlan(3).equals(skuId)) {
                        long twelveMonthOriginalPrice = (oneTimeOriginalPriceInMicro / 1000000) / 12;


                        try {
                            if (!alreadyPurchasedSKU.isEmpty() && getSkuIdForPlan(3).equals(alreadyPurchasedSKU)) {
                                SkuDetails details = getGson().fromJson(AppPrefs.getInstance().getTwelveMonthDetailsJson(), SkuDetails.class);
                                if (details == null || details.getPriceAmountMicros() >= oneTimeOriginalPriceInMicro) {
                                    AppPrefs.getInstance().setTwelveMonthDetailsJson(getGson().toJson(skuDetails));
                                } else {
                                    skuToUpgrade = skuDetails;
                                }
                            } else {
                                AppPrefs.getInstance().setTwelveMonthDetailsJson(getGson().toJson(skuDetails));
                            }

                        } catch (Throwable e) {
                            int type = 3; //  3 means twelve-monthly.
                            reportPriceParseError(type, e);
                        }


                    }
                }
            }

            // Only the last plan found with a raised price goes to the price change flow, and in
            // that case no purchase query is made from here.
            if (skuToUpgrade != null) {
                BillingManager.getInstance().launchPriceChangeFlow(skuToUpgrade);
            }else{
                BillingManager.getInstance().queryPurchases(true);
            }

            // Redraws both price areas from the details just stored, on the UI thread.
            if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                baseActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateOneTimePrice();
                        bindSubscriptionPrices();
                    }
                });
            }
        }
    }

    /**
     * Builds the card strip, wires the clicks and lays out the offers for the configured type. It
     * then applies an owned purchase to the selection, registers with BillingManager, passes the
     * product id lists and connects.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
            if (listAllPremium != null) {

                // Eight relative asset paths; the adapter loads each one from
                // AppConfig2.assetBasePath.
                premiumCardList.add("premium_card/img_remove_ads.png");
                premiumCardList.add("premium_card/img_premium_templates.png");
                premiumCardList.add("premium_card/img_remove_watermark.png");
                premiumCardList.add("premium_card/ic_unlimited_fonts.png");
                premiumCardList.add("premium_card/img_audio.png");
                premiumCardList.add("premium_card/ic_unlimited_graphics.png");
                premiumCardList.add("premium_card/unique_shape_cropping.png");
                premiumCardList.add("premium_card/priority_customer_support.png");

                premiumAdapter = new PremiumCardAdapter(new GlideImageLoader(baseActivity.getApplicationContext()), premiumCardList);
                // Two rows scrolling horizontally, which the auto-scroll loop moves by dx.
                listAllPremium.setLayoutManager(new GridLayoutManager(baseActivity, 2, GridLayoutManager.HORIZONTAL, false));
                listAllPremium.setAdapter(premiumAdapter);
                listAllPremium.addOnItemTouchListener(new PremiumTouchListener(this));
                listAllPremium.addOnScrollListener(new PremiumScrollListener(this));
            }
        }

        if (btnClose != null) {
            btnClose.setOnClickListener(this);
        }

        if (layOneTime != null) {
            layOneTime.setOnClickListener(this);
        }

        if (layOneMonths != null) {
            layOneMonths.setOnClickListener(this);
        }

        if (laySixMonths != null) {
            laySixMonths.setOnClickListener(this);
        }

        if (layTwelveMonths != null) {
            layTwelveMonths.setOnClickListener(this);
        }

        if (btnInAppPurchase != null) {
            btnInAppPurchase.setOnClickListener(this);
        }

        if (btnConsume != null) {
            btnConsume.setOnClickListener(this);
        }

        if (btnSubsPurchase != null) {
            btnSubsPurchase.setOnClickListener(this);

        }

        if (tempButton != null) {
            tempButton.setOnClickListener(this);
        }

        if (txtViewTermsOfUseLink != null) {
            txtViewTermsOfUseLink.setOnClickListener(this);
        }
        if (txtViewPrivacyPolicyLink != null) {
            txtViewPrivacyPolicyLink.setOnClickListener(this);
        }

        if (txtViewRestorePurchase != null) {
            txtViewRestorePurchase.setOnClickListener(this);
        }

        if (btnRestoreSubs != null) {
            btnRestoreSubs.setOnClickListener(this);
        }

        // This first shows the offers in their unpurchased form; the owned-product check below
        // then overrides parts of it.
        if (isInAppPurchaseType()) {
            showInAppOnlyUi();

        } else if (isSubsPurchaseType()) {
            showSubsOnlyUi();
        } else if (isBothPurchaseType()) {
            showBothOptionsUi();
        }

        // getAlreadyPurchasedSku is empty unless the purchased flag is set, so a stored purchase
        // without that flag does not change the selection.
        String alreadyPurchasedSKU = getAlreadyPurchasedSku();

        if (!alreadyPurchasedSKU.isEmpty()) {
            // An owned one-time product switches to the success layout and hides the subscription
            // area.
            if (PURCHASE_ID_AD_FREE.equals(alreadyPurchasedSKU)) { //   for in-app

                CURRANT_PURCHASE_TYPE = PURCHASE_TYPE_INAPP;
                showPurchasedLayout();
                if (viewAllPurchase != null) {
                    viewAllPurchase.setVisibility(View.GONE);
                }
                if (relativeWhiteSimmerBg != null) {
                    relativeWhiteSimmerBg.setVisibility(View.GONE);
                }
                hideSubsContainers();
                Purchase purchased = null;
                try {
                    String purchasedJSON = AppPrefs.getInstance().getPurchaseJson();
                    purchased = getGson().fromJson(purchasedJSON, Purchase.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (Throwable e1) {
                    e1.printStackTrace();
                }

                String path = AppPaths.path;
                if (btnConsume != null) {
                    btnConsume.setVisibility(View.GONE);
                }

            } else if (getSkuIdForPlan(1).equals(alreadyPurchasedSKU)) {
                //CHECK FOR ACTIVE SKU AND UPDATE UI ACCORDING TO INACTIVE
                CURRANT_PURCHASE_TYPE = PURCHASE_TYPE_SUB;
                // An owned plan becomes the selection, so updateSubscriptionState can show manage
                // or resubscribe on it.
                SUBSCRIPTION_TYPE = 1;
                updateSubscriptionState();

            } else if (getSkuIdForPlan(2).equals(alreadyPurchasedSKU)) {
                //CHECK FOR ACTIVE SKU AND UPDATE UI ACCORDING TO INACTIVE
                CURRANT_PURCHASE_TYPE = PURCHASE_TYPE_SUB;
                SUBSCRIPTION_TYPE = 2;
                updateSubscriptionState();

            } else if (getSkuIdForPlan(3).equals(alreadyPurchasedSKU)) {
                //CHECK FOR ACTIVE SKU AND UPDATE UI ACCORDING TO INACTIVE
                CURRANT_PURCHASE_TYPE = PURCHASE_TYPE_SUB;
                SUBSCRIPTION_TYPE = 3;
                updateSubscriptionState();
            }
        }

        // -------------------- Billing ------------------- //
        BillingManager.getInstance().register(this,baseActivity);

        // Product ids to query: the one-time id in in-app or combined mode, and each non-empty
        // plan id in subscription or combined mode, in plan order 1, 2, 3.
        ArrayList<String> oneTimeList = new ArrayList<>();
        ArrayList<String> subsList = new ArrayList<>();
        if (isInAppPurchaseType()) {
            oneTimeList.add(PURCHASE_ID_AD_FREE);

        } else if (isSubsPurchaseType()) {
            String sixMonthlyPurchaseId = getSkuIdForPlan(1);
            if (sixMonthlyPurchaseId != null && !sixMonthlyPurchaseId.isEmpty()) {
                subsList.add(sixMonthlyPurchaseId);
            }
            String oneYearlyPurchaseId = getSkuIdForPlan(2);
            if (oneYearlyPurchaseId != null && !oneYearlyPurchaseId.isEmpty()) {
                subsList.add(oneYearlyPurchaseId);
            }
            String multipleYearlyPurchaseId = getSkuIdForPlan(3);
            if (multipleYearlyPurchaseId != null && !multipleYearlyPurchaseId.isEmpty()) {
                subsList.add(multipleYearlyPurchaseId);
            }
        } else if (isBothPurchaseType()) {
            oneTimeList.add(PURCHASE_ID_AD_FREE);
            String sixMonthlyPurchaseId = getSkuIdForPlan(1);
            if (sixMonthlyPurchaseId != null && !sixMonthlyPurchaseId.isEmpty()) {
                subsList.add(sixMonthlyPurchaseId);
            }
            String oneYearlyPurchaseId = getSkuIdForPlan(2);
            if (oneYearlyPurchaseId != null && !oneYearlyPurchaseId.isEmpty()) {
                subsList.add(oneYearlyPurchaseId);
            }
            String multipleYearlyPurchaseId = getSkuIdForPlan(3);
            if (multipleYearlyPurchaseId != null && !multipleYearlyPurchaseId.isEmpty()) {
                subsList.add(multipleYearlyPurchaseId);
            }
        }

        BillingManager.getInstance().setSkuIds(oneTimeList, subsList);

        // Starts the connection; its results arrive through the listener callbacks above.
        BillingManager.getInstance().connect(true);
    }

    /**
     * Layout for the in-app-only type: subscription parts hidden, and the one-time card shown,
     * priced and highlighted as selected.
     */
    public final void showInAppOnlyUi() {
        showPurchaseSummary();
        hideSubsContainers();
        hideSubsPurchaseButton();
        if (containerSubsDetails != null) {
            containerSubsDetails.setVisibility(View.GONE);
        }

        if (containerOneTimePurchase != null) {
            containerOneTimePurchase.setVisibility(View.VISIBLE);
        }

        showInAppPurchaseButton();

        showRestoreControls();
        updateOneTimePrice();
        resetOneTimeStyle();
        highlightOneTimePlan();
    }

    /**
     * Layout for the subscription-only type: one-time parts hidden, plans shown and unavailable
     * ones removed. Prices are bound before the selection is drawn.
     */
    public final void showSubsOnlyUi() {
        showPurchaseSummary();
        hideOneTimeContainers();
        hideInAppButtons();

        showRestoreControls();

        // Subs-specific UI
        if (containerSubsDetails != null) {
            containerSubsDetails.setVisibility(View.VISIBLE);
        }
        if (containerSubsDetails != null) {
            containerSubsDetails.setVisibility(View.VISIBLE);
        }
        if (containerSubPurchase != null) {
            containerSubPurchase.setVisibility(View.VISIBLE);
        }
        showSubsPurchaseButton();

        hideUnavailablePlanOffers();
        bindSubscriptionPrices();
        updateSubscriptionState();
    }

    /**
     * Layout offering both kinds: the one-time card and the plans are shown together. The one-time
     * card is highlighted when it is the default or the current selection.
     */
    public final void showBothOptionsUi() {
        showPurchaseSummary();
        if (containerOneTimePurchase != null) {
            containerOneTimePurchase.setVisibility(View.VISIBLE);
        }
        showRestoreControls();
        updateOneTimePrice();
        resetOneTimeStyle();

        if (defaultSubscriptionType == 4 || isCurrentInApp()) {
            highlightOneTimePlan();
        }

        // Subs-specific UI
        if (containerSubsDetails != null) {
            containerSubsDetails.setVisibility(View.VISIBLE);
        }

        if (containerSubsDetails != null) {
            containerSubsDetails.setVisibility(View.VISIBLE);
        }

        if (containerSubPurchase != null) {
            containerSubPurchase.setVisibility(View.VISIBLE);
        }

        hideUnavailablePlanOffers();
        bindSubscriptionPrices();
        updateSubscriptionState();

        // Runs last because updateSubscriptionState shows the subscription button; this keeps only
        // the button that matches the selection.
        if (isCurrentInApp()) { //    selected oneTime
            showInAppPurchaseButton();
            hideSubsPurchaseButton();
        } else if (isCurrentSubs()) { //   selected subs
            showSubsPurchaseButton();
            hideInAppButtons();
        }
    }


}
