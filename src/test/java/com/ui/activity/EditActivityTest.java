/*
 * Robolectric tests that drive EditActivity, the template preview screen, through its Edit button
 * while ServerRule manages the content server. Each test builds the activity from an Intent
 * carrying json_id, json_obj, is_offline, the sample size and is_free. It clicks a button, then
 * reads the next started Intent from the shadow activity and the TemplateModel kept under
 * "json_obj" in its "bundle" extra. The cases cover offline, online and renewed-session templates,
 * locked templates, photo-slot templates and saved designs. State outlives a single call: the
 * AppPrefs session token, CardDatabase rows and files under the app's files dir all affect what
 * the activity does.
 */
package com.ui.activity;

import static contentserver.Fixtures.OFFLINE_JSON;
import static contentserver.Fixtures.await;
import static contentserver.Fixtures.pngFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.digitalvideobusinesscardmaker.R;
import com.ui.obgallarylib.activity.PhotoPickerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import contentserver.ContentServer;
import contentserver.Fixtures;
import contentserver.ServerRule;
import contentserver.Sessions;
import unnamed.AppPrefs;
import unnamed.CardDatabase;
import unnamed.TemplateModel;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {
    /**
     * Every test runs under this rule, which manages the content server; the first test stops it
     * so the home falls back to its offline templates.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Builds the intent for a bundled offline template: is_offline 1, json_id 7, a 600×900 sample
     * and is_free 1. Callers that putExtra the same key again replace the earlier value, which is
     * how the locked tests turn is_free to 0.
     */
    static Intent offlineIntent(String json) {
        Context context = ApplicationProvider.getApplicationContext();
        return new Intent(context, EditActivity.class).putExtra("is_offline", 1).putExtra("json_obj", json)
                .putExtra("json_id", 7).putExtra("sample_width", 600f).putExtra("sample_height", 900f)
                .putExtra("is_free", 1);
    }

    @Test
    public void offlineTemplateFromTheHomeOpensThePortraitEditorWithItsBundle() {
        ContentServer.stop(); // the home keeps its offline templates while no server answers
        // The permission is granted before the home is built, so its setup already finds it held.
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        // visible() attaches the home's window, which the manual measure and layout of the list
        // below rely on.
        NEWBusinessCardMainActivity home = Robolectric.buildActivity(NEWBusinessCardMainActivity.class).setup().visible().get();
        // Runs the tasks that setup posted to the paused main looper before the list is read.
        ShadowLooper.idleMainLooper();
        RecyclerView list = home.findViewById(R.id.listAllImgByCat);
        // findViewHolderForAdapterPosition returns null for a position that was never laid out, so
        // the list is measured and laid out at an exact 1080×1920 to bind row 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // getNextStartedActivity takes the intent out of the shadow's queue, so EditActivity is
        // built from exactly what the home sent.
        Intent open = shadowOf(home).getNextStartedActivity();
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, open).setup().get();

        activity.findViewById(R.id.btnEdit).performClick();
        // Advances the main looper clock by 200 ms, so work the click posted with a delay in that
        // window runs before the next start is read.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), next.getComponent().getClassName());
        Bundle bundle = next.getBundleExtra("bundle");
        // Orientation 1 is the portrait editor named in the test. A re_edit_id of -1 means the
        // template was not stored as a design, unlike the online case, where it is above 0.
        assertEquals(1, bundle.getInt("orientation"));
        assertEquals(-1, bundle.getInt("re_edit_id"));
        assertNull(bundle.getString("selected_video"));
        TemplateModel template = (TemplateModel) bundle.getSerializable("json_obj");
        // The background path is resolved to an asset URL under offline_json rather than left as
        // it appears in the template JSON.
        assertEquals("file:///android_asset/offline_json/portrait_bg.png", template.getBackgroundJson().getBackgroundImage());
        // the text's font was found among the bundled fonts
        assertEquals("fonts/Chivo-Light.ttf", template.getTextJson().get(0).getFontName());
        // EditActivity finishes itself once it has started the editor.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlineTemplateIsFetchedWithARenewedTokenAndItsFilesLandInItsFolder() throws Exception {
        // The token is issued by the test server and then expired, so the first template request
        // is refused and the activity has to renew the session before retrying.
        String expired = Sessions.issue();
        Sessions.expire(expired);
        AppPrefs.getInstance().setSessionToken(expired);
        Context context = ApplicationProvider.getApplicationContext();
        // No json_obj extra is given and is_offline is 0, so the template for id 101 must come
        // from the server.
        Intent intent = new Intent(context, EditActivity.class).putExtra("json_id", 101).putExtra("is_offline", 0)
                .putExtra("sample_width", 1080f).putExtra("sample_height", 1920f).putExtra("is_free", 1);
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();

        activity.findViewById(R.id.btnEdit).performClick();
        // peek leaves the started intent in the queue, so getNextStartedActivity further down
        // still finds it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        String token = AppPrefs.getInstance().getSessionToken();
        // The renewed token replaces the stored one: it is neither empty nor the expired value.
        assertTrue(!token.isEmpty() && !token.equals(expired));
        // Downloaded files land in BusinessCardMaker/<json_id> under the files dir, each name
        // carrying the id, e.g. bg_101.png. The name is passed as the assertion message so a
        // failure shows which file is missing.
        File folder = new File(context.getFilesDir(), "BusinessCardMaker/101");
        for (String name : new String[]{"bg_101.png", "logo_101.png", "frame_101.png", "sample_101.png"}) {
            assertTrue(name, new File(folder, name).isFile());
        }
        Bundle bundle = shadowOf(activity).getNextStartedActivity().getBundleExtra("bundle");
        TemplateModel template = (TemplateModel) bundle.getSerializable("json_obj");
        assertEquals("file://" + new File(folder, "bg_101.png").getPath(), template.getBackgroundJson().getBackgroundImage());
        // the font missing from the bundled ones was downloaded and the text points at it
        assertTrue(template.getTextJson().get(1).getFontName().startsWith("file://"));
        assertTrue(new File(template.getTextJson().get(1).getFontName().substring(7)).isFile());
        // the online template was stored as a design
        assertTrue(bundle.getInt("re_edit_id") > 0);

        // opened again, the template finds all its files on disk and still opens the editor
        EditActivity again = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        // The second run passes only if the editor still starts when every file is already
        // present.
        again.findViewById(R.id.btnEdit).performClick();
        await(() -> shadowOf(again).peekNextStartedActivity() != null);
    }

    @Test
    public void unknownSessionIsRenewedAndAMissingTemplateOffersRetry() throws Exception {
        // "stale" is a token the server does not know, unlike the issued-then-expired token of the
        // previous test.
        AppPrefs.getInstance().setSessionToken("stale");
        Context context = ApplicationProvider.getApplicationContext();
        Intent intent = new Intent(context, EditActivity.class).putExtra("json_id", 999).putExtra("is_offline", 0)
                .putExtra("sample_width", 1080f).putExtra("sample_height", 1920f).putExtra("is_free", 1);
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();

        activity.findViewById(R.id.btnEdit).performClick();
        // 400 for the unknown token: a new session is fetched and the request repeated, which the
        // server answers with "not found"
        await(() -> !AppPrefs.getInstance().getSessionToken().equals("stale"));
        // There is no state to poll for the failed retry, so await is used as a 500 ms wall-clock
        // wait to let the failure reach the UI.
        long end = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > end);

        // On failure the retry layout shows, the Edit button is disabled, no template model is
        // kept and nothing is started.
        assertEquals(View.VISIBLE, activity.retryLayout.getVisibility());
        assertFalse(activity.editButton.isEnabled());
        assertNull(activity.templateModel);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void lockedTemplateShowsThePurchaseDialogAndStaysLocked() {
        // is_free 0 replaces the 1 set by offlineIntent; with sample_free 0 as well, the template
        // counts as locked.
        Intent locked = offlineIntent(OFFLINE_JSON).putExtra("is_free", 0).putExtra("sample_free", 0);
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, locked).setup().get();
        // The pro label is visible from setup alone, before any click.
        assertEquals(View.VISIBLE, activity.proLabel.getVisibility());

        activity.findViewById(R.id.btnEdit).performClick();
        // The dialog is read from the activity's field, which the test can reach because it is in
        // the same package.
        AlertDialog dialog = activity.purchaseDialog;
        assertTrue(dialog.isShowing());
        TextView terms = dialog.findViewById(R.id.txtTerms);
        assertTrue(terms.getText().toString().startsWith("*Note:"));

        // no rewarded ad ever plays, so watching gives no reward and nothing opens
        dialog.findViewById(R.id.btnWatchVideo).performClick();
        ShadowLooper.idleMainLooper();
        // The read defaults to "0", so the check passes whether reward_time was never written or
        // was written as "0".
        assertEquals("0", AppPrefs.getInstance().preferences.getString("reward_time", "0"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        dialog.findViewById(R.id.btnPurchase).performClick();
        Intent premium = shadowOf(activity).getNextStartedActivity();
        // The purchase button opens the same screen the fifteen-sample test reaches directly:
        // BaseFragmentActivity with EXTRA_FRAGMENT_SIGNUP 4. It also dismisses the dialog.
        assertEquals(BaseFragmentActivity.class.getName(), premium.getComponent().getClassName());
        assertEquals(4, premium.getIntExtra("EXTRA_FRAGMENT_SIGNUP", 0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void lockedTemplateGoesStraightToThePremiumScreenAfterFifteenSamples() {
        // Opens the app's own CardDatabase on the test context, so the rows are seen by the
        // activity.
        SQLiteDatabase db = new CardDatabase(ApplicationProvider.getApplicationContext()).getWritableDatabase();
        // Fifteen sample rows with json_ids 1 to 15; only json_id is set, so every other column
        // keeps its default.
        for (int i = 1; i <= 15; i++) {
            ContentValues values = new ContentValues();
            values.put("json_id", i);
            db.insert(CardDatabase.TABLE_SAMPLE, null, values);
        }
        Intent locked = offlineIntent(OFFLINE_JSON).putExtra("is_free", 0).putExtra("sample_free", 0);
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, locked).setup().get();

        activity.findViewById(R.id.btnEdit).performClick();

        // With fifteen samples the dialog is never created, so the field stays null and the
        // premium screen starts at once.
        assertNull(activity.purchaseDialog);
        Intent premium = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseFragmentActivity.class.getName(), premium.getComponent().getClassName());
        assertEquals(4, premium.getIntExtra("EXTRA_FRAGMENT_SIGNUP", 0));
    }

    @Test
    public void templateWithAPhotoSlotGetsThePickedPhotoBeforeTheEditor() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // Both images must exist as files; the gray one fills the slot in the template and the red
        // one is the photo the user picks.
        File slot = pngFile(new File(context.getFilesDir(), "slot.png"), Color.GRAY);
        File photo = pngFile(new File(context.getFilesDir(), "photo.png"), Color.RED);
        // Swaps the empty image_sticker_json array in OFFLINE_JSON for one 200×200 sticker at (50,
        // 60). If that exact text were missing, the JSON would be unchanged and no picker would
        // start, so getNextStartedActivityForResult would give null.
        String json = OFFLINE_JSON.replace("\"image_sticker_json\":[]", "\"image_sticker_json\":[{\"image_sticker_image\":\"file://"
                + slot.getPath() + "\",\"width\":200,\"height\":200,\"x_pos\":50,\"y_pos\":60,\"angle\":0}]");
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, offlineIntent(json)).setup().get();

        activity.findViewById(R.id.btnEdit).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);

        // A template with a photo slot starts the picker for a result instead of opening the
        // editor.
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        Intent pick = forResult.intent;
        assertEquals(PhotoPickerActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(223, forResult.requestCode);
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick).setup().get();
        // The picker shows one sticker, the single slot from the JSON.
        assertEquals(1, picker.stickerContainer.stickers.size());
        pickPhoto(picker, photo);

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Robolectric does not pass results between separately built activities, so the picker's
        // result intent is handed to EditActivity by hand.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        TemplateModel template = (TemplateModel) editor.getBundleExtra("bundle").getSerializable("json_obj");
        // The slot's image now points at the picked photo instead of the gray placeholder.
        assertEquals("file://" + photo.getPath(), template.getImageStickerJson().get(0).getImageStickerImage());
    }

    @Test
    public void savedDesignSharesItsPreviewAndOpensItFullScreen() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        File preview = pngFile(new File(context.getFilesDir(), "preview.png"), Color.BLUE);
        // The template JSON becomes an online one (is_offline 0) and gains sample_img pointing at
        // the preview.
        String json = OFFLINE_JSON.replace("\"is_offline\":1", "\"is_offline\":0,\"sample_img\":\"" + preview.getPath() + "\"");
        // re_edit_id 5 with is_come_from_my_design marks a saved design; no is_offline extra is
        // given.
        Intent intent = new Intent(context, EditActivity.class).putExtra("re_edit_id", 5).putExtra("json_obj", json)
                .putExtra("sample_img", preview.getPath()).putExtra("sample_width", 600f).putExtra("sample_height", 900f)
                .putExtra("is_free", 1).putExtra("is_come_from_my_design", true);
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.shareMenu.getVisibility());

        // The share intent is an ACTION_SEND aimed at one fixed package. The preview, at the top
        // of the files dir, is shared as files/preview.png under the app's FileProvider authority.
        activity.findViewById(R.id.btnWP).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("content://com.digitalvideobusinesscardmaker.fileprovider/files/preview.png", share.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        // Tapping the front card opens FullScreenActivity with the preview path and orientation 1.
        activity.findViewById(R.id.frontCard).performClick();
        Intent full = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(preview.getPath(), full.getStringExtra("img_path"));
        assertEquals(1, full.getIntExtra("orientation", -1));
        FullScreenActivity screen = Robolectric.buildActivity(FullScreenActivity.class, full).setup().get();
        // A PNG preview shows the gif view and hides the player. The card ratio is sample_width /
        // sample_height = 600 / 900 ≈ 0.667.
        assertEquals(View.VISIBLE, screen.gifView.getVisibility());
        assertEquals(View.GONE, screen.playerView.getVisibility());
        assertEquals(600f / 900f, screen.frontCardView.ratio, 0.001f);
    }

    @Test
    public void aNewOnlineTemplateFromTheHomeOffersItsPhotoSlotAndThePhotoReachesTheEditor() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        NEWBusinessCardMainActivity home = Robolectric.buildActivity(NEWBusinessCardMainActivity.class).setup().visible().get();
        RecyclerView list = home.findViewById(R.id.listAllImgByCat);
        // Waits until the server's templates fill the list to three rows.
        ServerRule.await(() -> list.getAdapter().getItemCount() == 3);
        HomeTest.row(list, 2).performClick();
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Clearing this entry keeps the home's for-result queue from holding a start the test has
        // already used.
        shadowOf(home).getNextStartedActivityForResult(); // the same start, kept in the for-result list too

        activity.findViewById(R.id.btnEdit).performClick();
        // Files are fetched in the background, so the test polls until the picker start appears.
        Fixtures.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PhotoPickerActivity.class.getName(), pick.getComponent().getClassName());
        // The picker still gets -1, yet the editor's bundle below has a re_edit_id above 0, so the
        // design is stored after the photo is picked.
        assertEquals(-1, pick.getIntExtra("re_edit_id", 0));
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick).setup().get();
        assertEquals(1, picker.stickerContainer.stickers.size());
        File photo = Fixtures.pngFile(new File(app.getFilesDir(), "photo.png"), Color.RED);
        pickPhoto(picker, photo);

        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        Bundle bundle = shadowOf(activity).getNextStartedActivity().getBundleExtra("bundle");
        TemplateModel template = (TemplateModel) bundle.getSerializable("json_obj");
        assertEquals("file://" + photo.getPath(), template.getImageStickerJson().get(0).getImageStickerImage());
        assertTrue(bundle.getInt("re_edit_id") > 0);
    }

    /** Picks the photo as the gallery's only image in the photo picker and goes on. */
    static void pickPhoto(PhotoPickerActivity picker, File photo) {
        // A one-row cursor (id 1, the photo's path) is passed to the picker's loader callback with
        // a null loader, so no MediaStore query runs.
        MatrixCursor photos = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
        photos.addRow(new Object[]{1, photo.getPath()});
        picker.selection.onLoadFinished(null, photos);
        // Lets the adapter bind the new row before its first cell is tapped.
        ShadowLooper.idleMainLooper();
        picker.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Next is expected to finish the picker with RESULT_OK and the chosen photo in its result
        // intent.
        picker.findViewById(R.id.btnNext).performClick();
    }
}
