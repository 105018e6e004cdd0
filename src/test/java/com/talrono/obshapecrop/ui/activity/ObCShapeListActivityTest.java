/*
 * Robolectric tests that open the shape list the way the editor's shape tool does, against a
 * content server rule. They check page-by-page loading, the crop launch for a free shape, the
 * premium gate for a locked one, and renewal of an expired session token. Each test starts from
 * start(), and tearDown destroys the list activity and then closes the editor.
 */
package com.talrono.obshapecrop.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.digitalvideobusinesscardmaker.R;
import com.ui.activity.BaseFragmentActivity;
import com.ui.activity.EditorActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;


import contentserver.ServerRule;
import contentserver.Sessions;
import unnamed.AdFreeFlagStore;
import unnamed.AppPrefs;
import unnamed.CardEditorFragmentTest;

@RunWith(RobolectricTestRunner.class)
public class ObCShapeListActivityTest {
    /**
     * The rule serves the list's content requests; JUnit makes a fresh one for each test.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * The crop screen's class name, compared against the component of the intents the list starts.
     */
    private static final String MAIN = "com.talrono.obshapecrop.ui.activity.ObCShapeMainActivity";

    private EditorActivity editor;
    private ActivityController<ObCShapeListActivity> controller;

    @After
    public void tearDown() {
        // The controller is still null if start() failed before the list was built.
        if (controller != null) controller.pause().stop().destroy();
        new CardEditorFragmentTest().closeEditor();
    }

    /** The shape list as the editor's shape tool opens it, once its first page is in. */
    private ObCShapeListActivity start() throws Exception {
        editor = CardEditorFragmentTest.openEditor();
        editor.findViewById(R.id.btnEditorShape).performClick();
        // The shape tool starts the list for a result; reusing that exact intent gives the list
        // the editor's extras.
        ShadowActivity.IntentForResult opened = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(ObCShapeListActivity.class.getName(), opened.intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(ObCShapeListActivity.class, opened.intent).setup();
        ObCShapeListActivity activity = controller.get();
        // Waits for the first page to arrive from the server rule.
        ServerRule.await(() -> activity.items.size() > 0);
        return activity;
    }

    @Test
    public void listsShapesPageByPageAndOpensTheCrop() throws Exception {
        ObCShapeListActivity activity = start();
        assertEquals(20, activity.items.size());
        // The list's session token must match the one the app preferences hold.
        assertEquals(AppPrefs.getInstance().getSessionToken(), AdFreeFlagStore.getInstance().sessionToken);
        // Requests the next page with the adapter's own page counter and refresh flag.
        activity.onLoadMore(activity.adapter.page, activity.adapter.forceRefresh);
        // The final entry must be non-null, so the wait lasts until the spinner placeholder is
        // gone.
        ServerRule.await(() -> activity.items.size() >= 40 && activity.items.get(activity.items.size() - 1) != null);
        assertEquals(40, activity.items.size());
        // After two pages the adapter's counter reads 3.
        assertEquals(Integer.valueOf(3), activity.adapter.page);

        // a free shape opens the crop screen with its mask URL
        activity.adapter.itemClickListener.onItemClick(0, activity.items.get(0).getOriginalImg(), activity.items);
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MAIN, crop.getComponent().getClassName());
        assertEquals(activity.items.get(0).getOriginalImg(), crop.getBundleExtra("bundle").getString("shapeUrl"));
    }

    @Test
    public void lockedShapeOpensThePremiumScreenUnlessAdFree() throws Exception {
        ObCShapeListActivity activity = start();
        // Index of the first item whose isFree is not 1.
        int locked = 0;
        while (activity.items.get(locked).getIsFree() == 1) locked++;
        // Measure and layout create the view holders that findViewHolderForAdapterPosition
        // returns.
        activity.shapeList.measure(1080, 1920);
        activity.shapeList.layout(0, 0, 1080, 1920);
        activity.shapeList.findViewHolderForAdapterPosition(locked).itemView.performClick();
        // no rewarded ad ever plays: the editor opens the premium screen instead
        Intent premium = shadowOf(editor).getNextStartedActivity();
        assertEquals(BaseFragmentActivity.class.getName(), premium.getComponent().getClassName());
        assertEquals("shape_crop", premium.getBundleExtra("bundle").getString("come_from"));
        // and no crop screen: the start before the premium screen's is the editor's of this list
        assertEquals(ObCShapeListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // With adFree set, the list is rebound and laid out again before the same locked cell is
        // tapped.
        AdFreeFlagStore.getInstance().adFree = true;
        activity.adapter.notifyDataSetChanged();
        activity.shapeList.measure(1080, 1920);
        activity.shapeList.layout(0, 0, 1080, 1920);
        activity.shapeList.findViewHolderForAdapterPosition(locked).itemView.performClick();
        assertEquals(MAIN,
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void expiredSessionReloadsWithTheRenewedToken() throws Exception {
        // A token issued and then expired is stored in preferences before the list opens, so its
        // first request uses the stale token.
        String old = Sessions.issue();
        Sessions.expire(old);
        AppPrefs.getInstance().setSessionToken(old);
        ObCShapeListActivity activity = start();
        assertEquals(20, activity.items.size());
        // The list's token is no longer the expired one, so the first page was fetched after a
        // renewal.
        assertNotEquals(old, AdFreeFlagStore.getInstance().sessionToken);
        // the editor keeps the renewed token for the app
        assertEquals(AppPrefs.getInstance().getSessionToken(), AdFreeFlagStore.getInstance().sessionToken);
    }
}
