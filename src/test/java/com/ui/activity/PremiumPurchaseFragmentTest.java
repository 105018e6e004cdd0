/*
 * Checks the premium screen as a user reaches it from a locked template, and how billing state
 * decides whether that template opens. openPremium builds EditActivity from a locked intent, taps
 * Edit to get the purchase dialog, taps Purchase and builds BaseFragmentActivity from the intent
 * that starts. One test buys with no billing connection and expects nothing unlocked. Another adds
 * a purchase to BillingManager's instance, restores it and expects AppPrefs, PremiumConfig and
 * WatermarkFlagStore all to report premium; @After consumes that purchase so it cannot carry over
 * to another test.
 */
package com.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.digitalvideobusinesscardmaker.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import contentserver.Fixtures;
import unnamed.AppPrefs;
import unnamed.BillingManager;
import unnamed.PremiumConfig;
import unnamed.PremiumPurchaseFragment;
import unnamed.WatermarkFlagStore;

@RunWith(RobolectricTestRunner.class)
public class PremiumPurchaseFragmentTest {
    /**
     * The shared offline template with both is_free and sample_free forced to 0, which makes Edit
     * offer the purchase dialog instead of opening the editor.
     */
    private static Intent lockedTemplate() {
        return EditActivityTest.offlineIntent(Fixtures.OFFLINE_JSON).putExtra("is_free", 0).putExtra("sample_free", 0);
    }

    /** Opens the premium screen the way a locked template's purchase dialog does. */
    private BaseFragmentActivity openPremium() {
        EditActivity locked = Robolectric.buildActivity(EditActivity.class, lockedTemplate()).setup().get();
        locked.findViewById(R.id.btnEdit).performClick();
        locked.purchaseDialog.findViewById(R.id.btnPurchase).performClick();
        Intent intent = shadowOf(locked).getNextStartedActivity();
        BaseFragmentActivity activity = Robolectric.buildActivity(BaseFragmentActivity.class, intent).setup().get();
        // Lets the hosted fragment finish its start-up work before the test reads its views.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void showsThePlansAndBuyingFailsAsBillingUnavailable() {
        BaseFragmentActivity activity = openPremium();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.layoutFHostFragment)
                instanceof PremiumPurchaseFragment);
        TextView yearly = activity.findViewById(R.id.txtYearlyPrice);
        // The yearly plan's price is shown as "29.99 a year".
        assertEquals("29.99 a year", yearly.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layTwelveMonths).getVisibility());

        // Choosing the six-month plan and buying, with billing unavailable, must leave both the
        // purchased flag and premium mode off.
        activity.findViewById(R.id.laySixMonths).performClick();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.btnSubsPurchase).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(AppPrefs.getInstance().isPurchased());
        assertFalse(PremiumConfig.getInstance().premiumEnabled);
    }

    /**
     * The purchase the restore test put on the account; it stays null in tests that add none.
     */
    private Purchase added;

    @After
    public void takeBackTheAddedPurchase() {
        if (added != null) {
            BillingManager.getInstance().consumePurchase(added);
        }
    }

    @Test
    public void aPurchaseOnTheAccountMakesTheUserPremiumAndTheLockedTemplateOpens() throws Exception {
        // A purchase with productId premium_yearly and purchaseState 0, the only state the restore
        // below is expected to accept as bought.
        BillingManager.getInstance().addPurchase(added = new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"premium_yearly\","
                + "\"purchaseTime\":1765000000000,\"purchaseState\":0,\"purchaseToken\":\"token-1\","
                + "\"autoRenewing\":true}", "signature"));
        BaseFragmentActivity activity = openPremium();

        // Restore reads the account's purchases and sets the three premium flags asserted below.
        activity.findViewById(R.id.txtViewRestorePurchase).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(AppPrefs.getInstance().isPurchased());
        assertTrue(PremiumConfig.getInstance().premiumEnabled);
        assertTrue(WatermarkFlagStore.getInstance().watermarkRemoved);

        EditActivity template = Robolectric.buildActivity(EditActivity.class, lockedTemplate()).setup().get();
        template.findViewById(R.id.btnEdit).performClick();
        // The editor is started after a short delay, so the looper clock is run 200 ms before the
        // started activity is read.
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(EditorActivity.class.getName(), shadowOf(template).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachFeatureCardShowsItsPicture() throws Exception {
        BaseFragmentActivity activity = openPremium();
        RecyclerView cards = activity.findViewById(R.id.listAllPremium);
        // A 1080 by 400 exact pass lays out more than one card; every child must be an ImageView,
        // and the loop waits until each has a drawable, since the pictures load after layout.
        cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 1080, 400);
        assertTrue(cards.getChildCount() > 1);
        Fixtures.await(() -> {
            for (int i = 0; i < cards.getChildCount(); i++) {
                if (((ImageView) cards.getChildAt(i)).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
    }
}
