/*
 * Drives the launcher activity under Robolectric and checks each of its jobs by what its lists
 * show and which intents it starts. Every test goes through startHome, which first proves the
 * manifest resolves the launcher intent to this activity, then sets it up, makes it visible and
 * drains the main looper. RecyclerViews are measured and laid out by row before any tap, because
 * view holders only exist after layout. Data the home loads at start (sample cards, stored
 * designs) is written before startHome. Tests that need served data start ContentServer at the
 * app's own server_base_url, wait with ServerRule.await and stop it in finally.
 */
package com.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.core.database.providers.BusinessCardContentProvider;
import com.digitalvideobusinesscardmaker.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterActivity;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.listener.PermissionDeniedResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

import contentserver.ContentServer;
import contentserver.Fixtures;
import contentserver.ServerRule;
import unnamed.BusinessCardDao;
import unnamed.CardDatabase;
import unnamed.CardStore;
import unnamed.NotificationPermissionListener;
import unnamed.TemplateModel;

/** The home's jobs, from the launcher as the system starts it. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * A stored design as CardStore.insertCard takes it: free, 600 wide and 1050 high, with the
     * portrait sample image that the preview test expects to see passed on.
     */
    private static final String DESIGN = "{\"sample_img\":\"file:///android_asset/offline_json/portrait_sample.png\","
            + "\"is_free\":1,\"width\":600.0,\"height\":1050.0}";

    /**
     * The application context, fetched anew before each test; the permission grants and the
     * database helpers all work on it.
     */
    private Application app;

    /**
     * Granting POST_NOTIFICATIONS up front keeps the refused-permission path out of the way; only
     * the two permission tests deny it again, after this has run.
     */
    @Before
    public void grantNotifications() {
        app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
    }

    /** The manifest's launcher activity, started with the launcher's intent. */
    private NEWBusinessCardMainActivity startHome() {
        // The intent the system launcher sends, narrowed to this package so no other app's
        // activity can answer it.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Fails here, before any screen is built, if the manifest's launcher entry points anywhere
        // but the home.
        assertEquals(NEWBusinessCardMainActivity.class.getName(),
                app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name);
        // setup runs create, start and resume; visible attaches the window, so views get a size
        // and taps reach them.
        NEWBusinessCardMainActivity home = Robolectric.buildActivity(NEWBusinessCardMainActivity.class, main).setup().visible().get();
        // Runs what the home posted to the main thread during start-up, so the lists are filled
        // before the test reads them.
        ShadowLooper.idleMainLooper();
        return home;
    }

    /**
     * Rows have no view holders until the list is measured and laid out; an exact 1080 by 1920
     * pass builds the rows that fit, and findViewHolderForAdapterPosition gives null for a
     * position that was not laid out.
     */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void templatesShowTheOfflineTemplatesAndATapOpensEditActivity() {
        // With an empty database and no server running, the list holds exactly the two offline
        // templates.
        NEWBusinessCardMainActivity home = startHome();
        RecyclerView list = home.findViewById(R.id.listAllImgByCat);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(app.getString(R.string.home_landscape), ((TextView) row(list, 1).findViewById(R.id.txtSampleFormat)).getText().toString());

        // Tapping the landscape row hands EditActivity the template as JSON under json_obj with
        // is_offline 1; reading it back with Gson gives width 1050 and two texts.
        row(list, 1).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals("com.ui.activity.EditActivity", started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("is_offline", 0));
        TemplateModel template = new Gson().fromJson(started.getStringExtra("json_obj"), TemplateModel.class);
        assertEquals(1050f, template.getWidth(), 0f);
        assertEquals(2, template.getTextJson().size());
    }

    @Test
    public void storedSampleCardsTakeThePlaceOfTheOfflineTemplates() {
        // A row in the sample card table, inserted before start-up, replaces both offline
        // templates, so the list has one item rather than two.
        ContentValues card = new ContentValues();
        card.put("json_id", 101);
        card.put("sample_image", "file:///android_asset/offline_json/landscape_sample.png");
        card.put("is_free", 1);
        card.put("is_featured", 0);
        new CardDatabase(app).getWritableDatabase().insert(CardDatabase.TABLE_SAMPLE_CARD, null, card);
        NEWBusinessCardMainActivity home = startHome();
        RecyclerView list = home.findViewById(R.id.listAllImgByCat);
        assertEquals(1, list.getAdapter().getItemCount());

        row(list, 0).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        // The stored card opens as online (is_offline 0) with its own json_id, 101.
        assertEquals(0, started.getIntExtra("is_offline", -1));
        assertEquals(101, started.getIntExtra("json_id", 0));
    }

    @Test
    public void myDesignsListsAStoredDesignReopensAndDeletesIt() {
        // insertCard gives back the new row's id as a string; the re-edit intent must carry the
        // same number.
        int id = Integer.parseInt(new CardStore(app).insertCard(DESIGN));
        NEWBusinessCardMainActivity home = startHome();
        RecyclerView list = home.findViewById(R.id.listMyDesigns);
        assertEquals(1, list.getAdapter().getItemCount());

        row(list, 0).performClick();
        Intent reEdit = shadowOf(home).getNextStartedActivity();
        assertEquals("com.ui.activity.EditActivity", reEdit.getComponent().getClassName());
        assertEquals(id, reEdit.getIntExtra("re_edit_id", -1));
        assertTrue(reEdit.getBooleanExtra("is_come_from_my_design", false));

        // Delete goes through two dialogs: the card's bottom sheet, then an AlertDialog whose
        // positive button confirms.
        row(list, 0).findViewById(R.id.btnCardMore).performClick();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.btnDeleteCard).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The removal reaches the adapter through the main looper; both the list and the provider
        // row must then be gone.
        ShadowLooper.idleMainLooper();
        assertEquals(0, list.getAdapter().getItemCount());
        assertFalse(new BusinessCardDao(app).isRecordExists(BusinessCardContentProvider.CONTENT_URI, null, "id", id));
    }

    @Test
    public void theSampleSheetOpensFullScreenActivity() {
        new CardStore(app).insertCard(DESIGN);
        NEWBusinessCardMainActivity home = startHome();
        RecyclerView list = home.findViewById(R.id.listMyDesigns);
        row(list, 0).findViewById(R.id.btnCardMore).performClick();
        ((BottomSheetDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btnSamplePreview).performClick();

        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(FullScreenActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("file:///android_asset/offline_json/portrait_sample.png", started.getStringExtra("img_path"));
        // The preview receives the stored design's sample image path and orientation 1.
        assertEquals(1, started.getIntExtra("orientation", 0));
    }

    @Test
    public void theBannerShowsTheServedInhouseAppsAndMovesOn() throws Exception {
        // The home fetches from server_base_url, so the server listens there; finally stops it
        // even when an assertion fails.
        ContentServer.start(app.getString(R.string.server_base_url));
        try {
            bannerShowsTheServedInhouseApps();
        } finally {
            ContentServer.stop();
        }
    }

    private void bannerShowsTheServedInhouseApps() throws Exception {
        NEWBusinessCardMainActivity home = startHome();
        // slider is only set once the in-house apps answer has been delivered; await keeps pumping
        // the main looper until then.
        ServerRule.await(() -> home.slider != null);
        assertEquals(View.VISIBLE, home.viewPager.getVisibility());
        // Three served apps give three banner pages and three rows in the apps list.
        assertEquals(3, home.viewPager.getAdapter().getCount());
        assertEquals(3, ((RecyclerView) home.findViewById(R.id.listInhouseApps)).getAdapter().getItemCount());

        // Each 2500 ms of looper clock moves the banner on one page: from 0 to 1, then from 1 to
        // 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(1, home.viewPager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(2, home.viewPager.getCurrentItem());
        home.viewPager.getChildAt(0).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
    }

    @Test
    public void aPermanentlyRefusedNotificationPermissionLeadsToTheAppSettings() throws Exception {
        shadowOf(app).denyPermissions("android.permission.POST_NOTIFICATIONS");
        NEWBusinessCardMainActivity home = startHome();
        // MultiplePermissionsReport offers no public way to build a report, so reflection creates
        // one and adds a denial marked permanent (the true argument).
        Constructor<MultiplePermissionsReport> newReport = MultiplePermissionsReport.class.getDeclaredConstructor();
        newReport.setAccessible(true);
        MultiplePermissionsReport report = newReport.newInstance();
        Method deny = MultiplePermissionsReport.class.getDeclaredMethod("addDeniedPermissionResponse", PermissionDeniedResponse.class);
        deny.setAccessible(true);
        deny.invoke(report, PermissionDeniedResponse.from("android.permission.POST_NOTIFICATIONS", true));

        // Empties the queue of activities started for a result, so the next one read can only come
        // from the listener below.
        while (shadowOf(home).getNextStartedActivityForResult() != null) {
            // the system's permission request Dexter opened at the start
        }
        // The listener is fed the report directly; its dialog's positive button must lead to the
        // app details settings with request code 123.
        new NotificationPermissionListener(home, home).onPermissionsChecked(report);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult settings = shadowOf(home).getNextStartedActivityForResult();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.intent.getAction());
        assertEquals(123, settings.requestCode);
    }

    @Test
    public void theTutorialAndCreateYourOwnOpenFromTheHome() {
        NEWBusinessCardMainActivity home = startHome();
        home.findViewById(R.id.btnTutorial).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals("com.ui.activity.BaseFragmentTutorialVideoActivity", started.getComponent().getClassName());
        // The tutorial screen is opened with 5 as EXTRA_FRAGMENT_SIGNUP.
        assertEquals(5, started.getIntExtra("EXTRA_FRAGMENT_SIGNUP", 0));

        home.findViewById(R.id.btnCreateYourOwn).performClick();
        started = shadowOf(home).getNextStartedActivity();
        assertEquals("com.ui.fragment.background.new_ui.BackgroundActivityPortrait", started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("selected_create_your_own", false));
    }

    @Test
    public void theServersTemplatesFillTheListAndOpenFreeOrLocked() throws Exception {
        ContentServer.start(app.getString(R.string.server_base_url));
        try {
            NEWBusinessCardMainActivity home = startHome();
            RecyclerView list = home.findViewById(R.id.listAllImgByCat);
            // Three served templates replace the offline pair once Volley's answer lands.
            ServerRule.await(() -> list.getAdapter().getItemCount() == 3);
            // the catalog gives no card size, so no format is shown
            assertEquals(View.GONE, row(list, 0).findViewById(R.id.txtSampleFormat).getVisibility());

            // Row 1 is the locked template, json_id 102; EditActivity built from its intent shows
            // proLabel.
            row(list, 1).performClick();
            Intent locked = shadowOf(home).getNextStartedActivity();
            assertEquals(102, locked.getIntExtra("json_id", 0));
            EditActivity lockedScreen = Robolectric.buildActivity(EditActivity.class, locked).setup().get();
            assertEquals(View.VISIBLE, lockedScreen.proLabel.getVisibility());

            // Row 0 is free; its editor starts only after work off the main thread, so the test
            // waits until an activity has been started.
            row(list, 0).performClick();
            EditActivity free = Robolectric.buildActivity(EditActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
            free.findViewById(R.id.btnEdit).performClick();
            Fixtures.await(() -> shadowOf(free).peekNextStartedActivity() != null);
            assertEquals(101, shadowOf(free).getNextStartedActivity().getBundleExtra("bundle").getInt("json_id"));
        } finally {
            ContentServer.stop();
        }
    }

    @Test
    public void eachBannerAppsButtonKeepsItsOwnColour() throws Exception {
        ContentServer.start(app.getString(R.string.server_base_url));
        try {
            NEWBusinessCardMainActivity home = startHome();
            ServerRule.await(() -> home.slider != null);
            RecyclerView apps = home.findViewById(R.id.listInhouseApps);
            // Rows 0 and 1 must show the two different colours asserted below, so one row's colour
            // must not carry over to the other's button.
            GradientDrawable first = (GradientDrawable) row(apps, 0).findViewById(R.id.btnInstall).getBackground();
            GradientDrawable second = (GradientDrawable) row(apps, 1).findViewById(R.id.btnInstall).getBackground();
            assertEquals(Color.parseColor("#6A1B9A"), first.getColor().getDefaultColor());
            assertEquals(Color.parseColor("#E65100"), second.getColor().getDefaultColor());
        } finally {
            ContentServer.stop();
        }
    }

    @Test
    public void aRefusedPermissionGoesThroughDextersActivityAndIsAskedAgainAfterTheSettings() throws Exception {
        // Dexter's one request at a time lives in a static instance that outlives each test
        Field dexterInstance = Dexter.class.getDeclaredField("instance");
        // Clearing Dexter's static instance means a request left open by an earlier test cannot
        // block this one.
        dexterInstance.setAccessible(true);
        dexterInstance.set(null, null);
        shadowOf(app).denyPermissions("android.permission.POST_NOTIFICATIONS");
        NEWBusinessCardMainActivity home = startHome();
        // With the permission denied, the home's first start is DexterActivity, and the manifest
        // must declare it for resolveActivity to find it.
        Intent dexter = shadowOf(home).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), dexter.getComponent().getClassName());
        assertNotNull(app.getPackageManager().resolveActivity(dexter, 0));

        // Building DexterActivity makes it ask; Robolectric records the request and also the
        // system dialog as an activity started for a result with the same request code.
        DexterActivity asking = Robolectric.buildActivity(DexterActivity.class, dexter).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        assertEquals("android.permission.POST_NOTIFICATIONS", request.requestedPermissions[0]);
        assertEquals(request.requestCode, shadowOf(asking).getNextStartedActivityForResult().requestCode); // the system's dialog
        // Answering with a denial makes Dexter report back to the home, whose dialog then sends
        // the user to the settings screen with request code 123.
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult settings = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(123, settings.requestCode);

        // Coming back from the settings, even with RESULT_CANCELED, makes the home ask again
        // through DexterActivity.
        shadowOf(home).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals(DexterActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
