package com.talrono.obshapecrop.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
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
import unnamed.ColorPickerCallback;
import unnamed.ShapeModel;

@RunWith(RobolectricTestRunner.class)
public class ObCShapeListActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    /** What the editor registers: keeps the token, counts the ads asked for. */
    public static class Host extends ColorPickerCallback {
        public String token;
        public int ads;

        @Override public void onProClick() { }
        @Override public void setSessionToken(String token) { this.token = token; }
        @Override public void open() { }
        @Override public void onColorPickerRequested() { }
        @Override public void showAd() { ads++; }
    }

    private static final String MAIN = "com.talrono.obshapecrop.ui.activity.ObCShapeMainActivity";

    private Host host;
    private ActivityController<ObCShapeListActivity> controller;

    @Before
    public void setUp() {
        host = new Host();
        AdFreeFlagStore store = AdFreeFlagStore.getInstance();
        store.callback = host;
        store.adListener = host;
        store.imagePath = "/sdcard/photo.png";
        store.catalogId = 71;
        store.sessionToken = null;
        store.adFree = false;
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    private ObCShapeListActivity start() throws InterruptedException {
        controller = Robolectric.buildActivity(ObCShapeListActivity.class).setup();
        ObCShapeListActivity activity = controller.get();
        ServerRule.await(() -> activity.items.size() > 0);
        return activity;
    }

    @Test
    public void listsShapesPageByPageAndReturnsTheCrop() throws Exception {
        ObCShapeListActivity activity = start();
        assertEquals(20, activity.items.size());
        assertEquals(host.token, AdFreeFlagStore.getInstance().sessionToken);
        activity.onLoadMore(activity.adapter.page, activity.adapter.forceRefresh);
        ServerRule.await(() -> activity.items.size() >= 40 && activity.items.get(activity.items.size() - 1) != null);
        assertEquals(40, activity.items.size());
        assertEquals(Integer.valueOf(3), activity.adapter.page);

        // a free shape opens the crop screen with its mask URL
        activity.adapter.itemClickListener.onItemClick(0, activity.items.get(0).getOriginalImg(), activity.items);
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MAIN, crop.getComponent().getClassName());
        assertEquals(activity.items.get(0).getOriginalImg(), crop.getBundleExtra("bundle").getString("shapeUrl"));

        // the crop's path goes back to the editor
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("crop_result", "/x/crop.png"));
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(31122018, shadow.getResultCode());
        assertEquals("/x/crop.png", shadow.getResultIntent().getStringExtra("CSHAPE_PATH"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lockedShapeAsksForAnAdUnlessAdFree() throws Exception {
        ObCShapeListActivity activity = start();
        int locked = 0;
        while (activity.items.get(locked).getIsFree() == 1) locked++;
        activity.shapeList.measure(1080, 1920);
        activity.shapeList.layout(0, 0, 1080, 1920);
        activity.shapeList.findViewHolderForAdapterPosition(locked).itemView.performClick();
        assertEquals(1, host.ads);
        assertNull(shadowOf(activity).getNextStartedActivity());

        AdFreeFlagStore.getInstance().adFree = true;
        activity.adapter.notifyDataSetChanged();
        activity.shapeList.measure(1080, 1920);
        activity.shapeList.layout(0, 0, 1080, 1920);
        activity.shapeList.findViewHolderForAdapterPosition(locked).itemView.performClick();
        assertEquals(1, host.ads);
        assertEquals(MAIN,
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void expiredSessionReloadsWithTheRenewedToken() throws Exception {
        String old = Sessions.issue();
        Sessions.expire(old);
        AdFreeFlagStore.getInstance().sessionToken = old;
        ObCShapeListActivity activity = start();
        assertEquals(20, activity.items.size());
        assertNotEquals(old, AdFreeFlagStore.getInstance().sessionToken);
        assertEquals(host.token, AdFreeFlagStore.getInstance().sessionToken);
    }
}
