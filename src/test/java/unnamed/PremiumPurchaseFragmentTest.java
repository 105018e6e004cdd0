package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.android.billingclient.api.Purchase;
import com.digitalvideobusinesscardmaker.R;
import com.ui.activity.BaseFragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PremiumPurchaseFragmentTest {
    private BaseFragmentActivity openPremium() {
        Bundle bundle = new Bundle();
        bundle.putString("come_from", "template");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), BaseFragmentActivity.class)
                .putExtra(BaseFragmentActivity.EXTRA_FRAGMENT_SIGNUP, 4).putExtra("bundle", bundle);
        BaseFragmentActivity activity = Robolectric.buildActivity(BaseFragmentActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void showsThePlansAndBuyingFailsAsBillingUnavailable() {
        BaseFragmentActivity activity = openPremium();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.layoutFHostFragment)
                instanceof PremiumPurchaseFragment);
        TextView yearly = activity.findViewById(R.id.txtYearlyPrice);
        assertEquals("29.99 a year", yearly.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layTwelveMonths).getVisibility());

        activity.findViewById(R.id.laySixMonths).performClick();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.btnSubsPurchase).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(AppPrefs.getInstance().isPurchased());
        assertFalse(PremiumConfig.getInstance().premiumEnabled);
    }

    private Purchase added;

    @After
    public void takeBackTheAddedPurchase() {
        if (added != null) {
            BillingManager.getInstance().consumePurchase(added);
        }
    }

    @Test
    public void aPurchaseOnTheAccountMakesTheUserPremium() throws Exception {
        BillingManager.getInstance().addPurchase(added = new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"premium_yearly\","
                + "\"purchaseTime\":1765000000000,\"purchaseState\":0,\"purchaseToken\":\"token-1\","
                + "\"autoRenewing\":true}", "signature"));
        BaseFragmentActivity activity = openPremium();

        activity.findViewById(R.id.txtViewRestorePurchase).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(AppPrefs.getInstance().isPurchased());
        assertTrue(PremiumConfig.getInstance().premiumEnabled);
        assertTrue(WatermarkFlagStore.getInstance().watermarkRemoved);
    }

}
