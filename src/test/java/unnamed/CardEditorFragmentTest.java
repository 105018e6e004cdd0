/*
 * Tests the card editor under Robolectric, from opening an offline template through backgrounds,
 * shapes, fonts, stickers and music to saving and sharing. It checks both the editor's in-memory
 * model and what BusinessCardDao stores. openEditor goes through EditActivity's edit button and
 * builds EditorActivity from the intent that button starts, keeping the controller in a static
 * field that closeEditor tears down after each test. Screens the editor starts are built from the
 * recorded intents, and their answers are fed back with receiveResult. Two tests use native
 * graphics and run ffprobe and ffmpeg on the host to inspect the saved mp4, so both tools must be
 * on the PATH.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.digitalvideobusinesscardmaker.R;
import com.talrono.audiopicker.ui.activity.ObAudioPickerMainActivity;
import com.talrono.obfontpicker.ui.activity.ObFontMainActivity;
import com.talrono.obshapecrop.ui.activity.ObCShapeListActivity;
import com.ui.activity.BaseFragmentActivity;
import com.ui.activity.EditActivity;
import com.ui.activity.EditorActivity;
import com.ui.activity.FullScreenActivity;
import com.ui.activity.ShareImgActivity;
import com.ui.fragment.background.new_ui.BackgroundActivityPortrait;
import com.ui.view.sticker.StickerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import contentserver.Fixtures;
import contentserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class CardEditorFragmentTest {
    /**
     * Serves what the editor and its pickers download, for example the font list and the music
     * session, for the length of each test.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Holds one editor at a time: opening a second editor in the same test overwrites it, so
     * closeEditor destroys only the last one.
     */
    public static org.robolectric.android.controller.ActivityController<EditorActivity> editorController;

    /** Closing the editor lets go of what it registered in the libraries' configs (EditorCleaner). */
    @org.junit.After
    public void closeEditor() {
        // Null when the test never opened an editor; the assertion below still runs in that case.
        if (editorController != null) {
            // Walks the lifecycle down in order; the destroy is what has to clear the editor's
            // registration in AppConfig3.
            editorController.pause().stop().destroy();
            editorController = null;
        }
        // Every test therefore has to leave AppConfig3 holding no editor fragment, whether or not
        // it opened one.
        assertEquals(null, AppConfig3.getInstance().cardEditorFragment);
    }

    /** The editor as EditActivity opens it for the offline template. */
    public static EditorActivity openEditor() {
        return openEditor(Fixtures.OFFLINE_JSON);
    }

    /** The editor as EditActivity opens it for this offline template. */
    public static EditorActivity openEditor(String json) {
        // The application context lets the intent be built without any activity.
        Context context = ApplicationProvider.getApplicationContext();
        // Offline flag, the template JSON, id 7, a 600 x 900 sample size and the free flag; the
        // 600 comes back later as the sample_width the editor passes to the background screen.
        Intent intent = new Intent(context, EditActivity.class).putExtra("is_offline", 1).putExtra("json_obj", json)
                .putExtra("json_id", 7).putExtra("sample_width", 600f).putExtra("sample_height", 900f).putExtra("is_free", 1);
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        edit.findViewById(R.id.btnEdit).performClick();
        // Advances the main looper's clock by 200 ms and runs every task due by then, so a start
        // that is delayed up to that long is recorded.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // The editor is built from the intent EditActivity recorded, so it gets the same extras
        // that EditActivity passed on.
        editorController = Robolectric.buildActivity(EditorActivity.class, shadowOf(edit).getNextStartedActivity()).setup();
        return editorController.get();
    }

    public static CardEditorFragment editorOf(Activity activity) {
        // Throws ClassCastException if the activity isn't an EditorActivity; the fragment is found
        // by its class name used as its tag.
        return (CardEditorFragment) ((EditorActivity) activity).getSupportFragmentManager()
                .findFragmentByTag(CardEditorFragment.class.getName());
    }

    static File pngFile(String name, int color) throws Exception {
        // Written under the app's files directory, where the editor can read it as a sticker or
        // background image.
        return Fixtures.pngFile(new File(ApplicationProvider.getApplicationContext().getFilesDir(), name), color);
    }

    /** The offline template with a 200 x 200 picture sticker of this image at (200, 300). */
    static String withSticker(File image) {
        // If the fixture lacks that exact empty sticker array, replace changes nothing and the
        // template gets no sticker; the path goes in unescaped, so it must contain no quote or
        // backslash.
        return Fixtures.OFFLINE_JSON.replace("\"sticker_json\":[]", "\"sticker_json\":[{\"sticker_image\":\"" + image.getPath()
                + "\",\"width\":200,\"height\":200,\"x_pos\":200,\"y_pos\":300}]");
    }

    /** What ffprobe tells of a media file: its streams' types, then its duration. */
    static String streamsOf(String path) throws Exception {
        // csv=p=0 drops the section names, so the output is one line per stream's codec type and
        // then the duration, e.g. video, audio and then 4.000000 on separate lines.
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration:stream=codec_type",
                "-of", "csv=p=0", path).start();
        // readAllBytes blocks until ffprobe closes its output, so the text is complete before it
        // is trimmed; the bytes are decoded with the default charset.
        return new String(probe.getInputStream().readAllBytes()).trim();
    }

    /** A finger down and up at (x, y) of the view. */
    static void tap(View view, float x, float y) {
        // MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState; x and y are in
        // the view's own pixels.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 10 ms after the down at the same point, so the view sees a tap rather than
        // a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps the middle of a sticker on the editor's sticker view. */
    static void tapSticker(StickerView view, Sticker sticker) {
        // The middle of the sticker in its own coordinates, before its placement is applied.
        float[] middle = {sticker.getWidth() / 2f, sticker.getHeight() / 2f};
        // Maps the point through the sticker's matrix into canvas coordinates.
        sticker.matrix.mapPoints(middle);
        // Scales canvas coordinates to view pixels: with a canvas 600 wide shown in a view 300
        // pixels wide, canvas x 300 becomes a tap at 150.
        tap(view, middle[0] * view.getWidth() / view.canvasWidth, middle[1] * view.getHeight() / view.canvasHeight);
    }

    @Test
    public void offlineTemplateOpensTheEditorWithItsTextAndBackground() {
        CardEditorFragment editor = editorOf(openEditor());

        // The offline fixture has exactly one text.
        assertEquals(1, editor.textStickers.size());
        assertEquals("Jane", editor.textStickers.get(0).text);
        // The text sticker is the same object as the first sticker on the view, so a change made
        // through either list shows in the other.
        assertSame(editor.textStickers.get(0), editor.stickerView.stickers.get(0));
        assertEquals(Color.WHITE, editor.textStickers.get(0).textPaint.getColor());
        // The background has been decoded into a bitmap, not just given a path.
        assertNotNull(((BitmapDrawable) editor.backgroundView.getDrawable()).getBitmap());
    }

    @Test
    public void shapeScreensProButtonOpensThePremiumScreen() {
        EditorActivity activity = openEditor();
        activity.findViewById(R.id.btnEditorShape).performClick();
        ObCShapeListActivity shapes = Robolectric.buildActivity(ObCShapeListActivity.class,
                shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        // The shape list's pro button, found by the id from EditorViewIds.
        shapes.findViewById(EditorViewIds.btnPro).performClick();

        // The premium screen's start is recorded on the editor activity's shadow, not the shape
        // list's.
        Intent premium = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseFragmentActivity.class.getName(), premium.getComponent().getClassName());
        assertEquals(4, premium.getIntExtra("EXTRA_FRAGMENT_SIGNUP", 0));
        assertEquals("shape_crop", premium.getBundleExtra("bundle").getString("come_from"));
    }

    @Test
    public void backgroundResultChangesTheCardsBackground() throws Exception {
        EditorActivity activity = openEditor();
        CardEditorFragment editor = editorOf(activity);
        File red = pngFile("red_bg.png", Color.RED);

        editor.getView().findViewById(R.id.btnEditorBackground).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BackgroundActivityPortrait.class.getName(), forResult.intent.getComponent().getClassName());
        // The background screen gets the card's 600 sample width that openEditor passed in.
        assertEquals(600f, forResult.intent.getFloatExtra("sample_width", 0), 0);
        // Answers the background request with the red PNG's path and orientation 1.
        shadowOf(activity).receiveResult(forResult.intent, Activity.RESULT_OK, new Intent().putExtra("img_path", red.getPath()).putExtra("orientation", 1));

        assertEquals(red.getPath(), editor.templateModel.getBackgroundJson().getBackgroundImage());
        Bitmap shown = ((BitmapDrawable) editor.backgroundView.getDrawable()).getBitmap();
        // A red pixel at (5, 5) shows that the new file was decoded and shown, not just stored in
        // the model.
        assertEquals(Color.RED, shown.getPixel(5, 5));
    }

    @Test
    public void shapeCropOfTheBackgroundComesBackAsASticker() throws Exception {
        EditorActivity activity = openEditor();
        CardEditorFragment editor = editorOf(activity);
        File shape = pngFile("shape.png", Color.GREEN);

        editor.getView().findViewById(R.id.btnEditorShape).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ObCShapeListActivity.class.getName(), forResult.intent.getComponent().getClassName());
        // By the time the shape list starts, the editor has put itself as the callback and its
        // background path into AdFreeFlagStore's single instance.
        assertSame(editor, AdFreeFlagStore.getInstance().callback);
        assertEquals(editor.backgroundPath, AdFreeFlagStore.getInstance().imagePath);
        // The shape screen answers with result code 31122018 and the cropped image under
        // CSHAPE_PATH.
        shadowOf(activity).receiveResult(forResult.intent, 31122018, new Intent().putExtra("CSHAPE_PATH", shape.getPath()));

        // Two stickers: the template's text plus the new picture sticker.
        assertEquals(2, editor.stickerView.stickers.size());
        // The template had no picture stickers, so the shape is the first entry in the sticker
        // JSON.
        assertEquals(shape.getPath(), editor.templateModel.getStickerJson().get(0).getStickerImage());
    }

    @Test
    public void savedDesignIsStoredAndSharedAsAContentUri() {
        EditorActivity activity = openEditor();
        activity.findViewById(R.id.btnEditorSave).performClick();

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareImgActivity.class.getName(), share.getComponent().getClassName());
        // The saved design is the only one in the database, since each test starts with an empty
        // app.
        ArrayList<TemplateModel> designs = new BusinessCardDao(activity).getAllTemplates();
        assertEquals(1, designs.size());
        TemplateModel design = designs.get(0);
        assertTrue(new File(design.getSampleImg()).isFile());
        // The share screen gets the same sample image file that the database stores.
        assertEquals(design.getSampleImg(), share.getStringExtra("img_path"));
        assertEquals("Jane", design.getTextJson().get(0).getText());

        // the share screen hands the design out through the app's FileProvider
        ShareImgActivity shareScreen = Robolectric.buildActivity(ShareImgActivity.class, share).setup().get();
        shareScreen.findViewById(R.id.btnShareDesign).performClick();
        Intent chooser = shadowOf(shareScreen).getNextStartedActivity();
        // The chooser wraps the share intent in EXTRA_INTENT, and the design's URI sits inside it
        // under EXTRA_STREAM.
        Uri uri = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The MIME type comes from the content provider behind the URI, not from the file's name.
        assertEquals("image/png", activity.getContentResolver().getType(uri));
    }

    @Test
    public void tapPicksTheSecondTextAndTheFontPickersFontGoesToIt() throws Exception {
        // Adds a second text, at (100, 600), by rewriting the end of the first text's JSON, so the
        // fixture must end its text list with a size of 40.
        EditorActivity activity = openEditor(Fixtures.OFFLINE_JSON.replace("\"size\":40}]", "\"size\":40},"
                + "{\"text\":\"Acme\",\"color\":\"#000000\",\"font_name\":\"fonts/Chivo-Light.TTF\",\"size\":40,\"x_pos\":100,\"y_pos\":600}]"));
        CardEditorFragment editor = editorOf(activity);
        tapSticker(editor.stickerView, editor.textStickers.get(1));
        // The tap on the second text's middle selects it, not the first text.
        assertSame(editor.textStickers.get(1), editor.stickerView.currentSticker);

        editor.getView().findViewById(R.id.btnEditorFont).performClick();
        // The font panel opens asynchronously, so this waits until the font config points at this
        // editor's panel.
        ServerRule.await(() -> ObFontConfig.getInstance().fontPicker == editor.fontPanel);
        editor.fontPanel.selectNewFontButton.performClick();
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        ObFontMainActivity picker = Robolectric.buildActivity(ObFontMainActivity.class, opened.intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.listDownloadFont);
        // Measured and laid out by hand at 1080 x 1920; without a layout pass the RecyclerView
        // binds no rows and findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The picker finishes once the chosen font has downloaded, so this waits on the server.
        ServerRule.await(picker::isFinishing);
        shadowOf(activity).receiveResult(opened.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        assertEquals("fonts/ObFont-Mono.ttf", editor.textStickers.get(1).fontName);
        assertEquals("fonts/ObFont-Mono.ttf", editor.templateModel.getTextJson().get(1).getFontName());
        // Only the selected text gets the font; the first text keeps its own.
        assertNotEquals("fonts/ObFont-Mono.ttf", editor.templateModel.getTextJson().get(0).getFontName());
    }

    @Test
    public void pickedStickerIsDeletedAndTheSavedDesignNoLongerHasIt() throws Exception {
        EditorActivity activity = openEditor(withSticker(pngFile("red.png", Color.RED)));
        CardEditorFragment editor = editorOf(activity);
        Sticker picture = editor.stickerView.stickers.get(0);
        tapSticker(editor.stickerView, picture);
        assertSame(picture, editor.stickerView.currentSticker);

        // The centre of the icon that deletes a picked sticker, given in view pixels, so tap takes
        // it as it is.
        float[] icon = editor.stickerView.iconCentre(picture);
        tap(editor.stickerView, icon[0], icon[1]);
        // Only the text sticker is left.
        assertEquals(1, editor.stickerView.stickers.size());
        activity.findViewById(R.id.btnEditorSave).performClick();

        TemplateModel design = new BusinessCardDao(activity).getAllTemplates().get(0);
        // The saved design has no sticker entries, while its text is unchanged.
        assertEquals(0, design.getStickerJson().size());
        assertEquals("Jane", design.getTextJson().get(0).getText());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cardWithVideoAndMusicSavesAnMp4ThatFullScreenPlays() throws Exception {
        File files = ApplicationProvider.getApplicationContext().getFilesDir();
        // A 4 s 320x480 clip, to be used as the card's background.
        File video = Fixtures.video(new File(files, "bg.mp4"), 4, "320x480", false);
        // A 2 s 16x16 file, used as the picked music.
        File music = Fixtures.video(new File(files, "music.mp4"), 2, "16x16", true);
        // the text drawn white at (100, 400)
        EditorActivity activity = openEditor(Fixtures.OFFLINE_JSON.replace("\"size\":40}", "\"size\":40,\"opacity\":100,\"x_pos\":100,\"y_pos\":400}"));
        CardEditorFragment editor = editorOf(activity);
        editor.getView().findViewById(R.id.btnEditorBackground).performClick();
        // The background screen's answer carries a video path, which the editor takes as a video
        // background.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("img_path", video.getPath()).putExtra("orientation", 1));
        editor.getView().findViewById(R.id.btnEditorMusic).performClick();
        // The music picker answers with result code 44444 and the trimmed file under
        // TRIM_FILE_PATH.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, 44444,
                new Intent().putExtra("TRIM_FILE_PATH", music.getPath()));

        activity.findViewById(R.id.btnEditorSave).performClick();
        BusinessCardDao designs = new BusinessCardDao(activity);
        // Saving a video card finishes later, so this polls until the database holds the design.
        Fixtures.awaitLong(() -> !designs.getAllTemplates().isEmpty());
        TemplateModel design = designs.getAllTemplates().get(0);
        File mp4 = new File(design.getSampleImg());
        assertEquals(mp4.getPath(), shadowOf(activity).getNextStartedActivity().getStringExtra("img_path"));
        String streams = streamsOf(mp4.getPath());
        // A video stream, then an audio stream, and a duration starting 4.0: the card lasts as
        // long as the 4 s background, not the 2 s music.
        assertTrue(streams, streams.startsWith("video\naudio\n4.0"));
        File frame = new File(files, "frame.png");
        // ffmpeg exits 0 once it has written the mp4's first frame as a PNG.
        assertEquals(0, new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-i", mp4.getPath(), "-frames:v", "1", frame.getPath()).start().waitFor());
        Bitmap shown = BitmapFactory.decodeByteArray(Files.readAllBytes(frame.toPath()), 0, (int) frame.length());
        boolean text = false;
        // Looks for any strongly green pixel in the 150 x 70 box from (100, 400); white text has
        // full green, and the point (10, 10), outside the text, is checked separately below.
        for (int x = 100; x < 250; x++) {
            for (int y = 400; y < 470; y++) {
                text |= Color.green(shown.getPixel(x, y)) > 200;
            }
        }
        assertTrue(text);
        assertTrue(Color.blue(shown.getPixel(10, 10)) > 200 && Color.red(shown.getPixel(10, 10)) < 60);

        // my designs re-opens it and its card opens full screen, which plays the mp4
        CardFragment designsTab = new CardFragment();
        // commitNow adds the fragment at once, so its cards can be used on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(designsTab, "designs").commitNow();
        // Opening the first design starts EditActivity, which is built from the intent the editor
        // activity recorded.
        designsTab.openDesign(designsTab.cards.get(0));
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        edit.findViewById(R.id.frontCard).performClick();
        FullScreenActivity full = Robolectric.buildActivity(FullScreenActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        assertEquals(mp4.getPath(), full.imagePath);
        // A visible player view shows that full screen took the saved path as a video.
        assertEquals(View.VISIBLE, full.playerView.getVisibility());
    }

    @Test
    public void musicPickerRefusingTheSessionGetsTheEditorANewOne() throws Exception {
        // A token the server doesn't know, so the music picker's session request is refused.
        AppPrefs.getInstance().setSessionToken("no-such-token");
        EditorActivity activity = openEditor();
        ObAudioPickerMainActivity picker = Fixtures.musicPicker(activity);
        ServerRule.await(picker::isFinishing);
        // The picker finishes on its own with result code 66666 when the session is refused.
        assertEquals(66666, shadowOf(picker).getResultCode());

        // The editor gets the refusal with no data and then has to fetch a new session.
        shadowOf(activity).receiveResult(picker.getIntent(), 66666, null);
        // Waits until a new token has been stored.
        ServerRule.await(() -> !AppPrefs.getInstance().getSessionToken().isEmpty());
        assertNotEquals("no-such-token", AppConfig3.getInstance().authToken);
        // The stored token and the token in the editor's config are the same new value.
        assertEquals(AppPrefs.getInstance().getSessionToken(), AppConfig3.getInstance().authToken);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cardWithMusicOnlySavesTheStillCardForTheMusicsLengthAndTheShareScreenShowsIt() throws Exception {
        File music = Fixtures.video(new File(ApplicationProvider.getApplicationContext().getFilesDir(), "music.mp4"), 2, "16x16", true);
        EditorActivity activity = openEditor();
        activity.findViewById(R.id.btnEditorMusic).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, 44444,
                new Intent().putExtra("TRIM_FILE_PATH", music.getPath()));

        activity.findViewById(R.id.btnEditorSave).performClick();
        BusinessCardDao designs = new BusinessCardDao(activity);
        Fixtures.awaitLong(() -> !designs.getAllTemplates().isEmpty());
        String mp4 = designs.getAllTemplates().get(0).getSampleImg();
        String streams = streamsOf(mp4);
        // The duration has to fall between 2.0 and 2.29, so it matches strings such as 2.000000
        // and 2.021333; the still card lasts about as long as the music.
        assertTrue(streams, streams.matches("video\naudio\n2\\.[0-2]\\d*"));

        // the host's media retriever gives this frame for the mp4 (the only file it is handed here),
        // which the share screen shows
        Bitmap frame = Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.MAGENTA);
        // Every file descriptor the retriever gets is mapped to the mp4's path, so a retriever
        // opened through a descriptor still finds the frame registered below.
        DataSource.setFileDescriptorTransform((fd, offset) -> mp4);
        ShadowMediaMetadataRetriever.addFrame(mp4, -1, frame);
        ShareImgActivity share = Robolectric.buildActivity(ShareImgActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ImageView preview = share.findViewById(R.id.imgSharePreview);
        // The share screen loads its preview asynchronously, so this waits until a drawable is
        // set.
        Fixtures.await(() -> preview.getDrawable() != null);
        assertEquals(Color.MAGENTA, ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(5, 5));

        // a low rating opens the feedback form, whose text goes out by e-mail
        Dialog rating = ShadowDialog.getLatestDialog();
        // The share screen shows the rating dialog as it opens.
        assertTrue(rating.isShowing());
        ((RatingBar) rating.findViewById(com.codemybrainsout.ratingdialog.R.id.dialog_rating_rating_bar)).setRating(2);
        ((EditText) rating.findViewById(com.codemybrainsout.ratingdialog.R.id.dialog_rating_feedback)).setText("Slow save");
        rating.findViewById(com.codemybrainsout.ratingdialog.R.id.dialog_rating_button_feedback_submit).performClick();
        // The feedback goes out through a chooser, and the e-mail intent is inside it under
        // EXTRA_INTENT.
        Intent email = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("Slow save", email.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void noneInTheMusicPickerDropsThePickedMusic() {
        EditorActivity activity = openEditor();
        activity.findViewById(R.id.btnEditorMusic).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Music is picked first.
        shadowOf(activity).receiveResult(opened, 44444, new Intent().putExtra("TRIM_FILE_PATH", "/sdcard/music.mp3"));
        // Then 33333 comes back with no data, which the editor treats as None and uses to drop the
        // music it picked before.
        shadowOf(activity).receiveResult(opened, 33333, null);

        activity.findViewById(R.id.btnEditorSave).performClick();
        // With no music and no video background, the saved sample is a still PNG.
        assertTrue(new BusinessCardDao(activity).getAllTemplates().get(0).getSampleImg().endsWith(".png"));
    }
}
