package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.digitalvideobusinesscardmaker.R;
import com.talrono.obshapecrop.ui.activity.ObCShapeListActivity;
import com.ui.activity.BaseFragmentActivity;
import com.ui.activity.EditActivity;
import com.ui.activity.EditorActivity;
import com.ui.activity.ShareImgActivity;
import com.ui.fragment.background.new_ui.BackgroundActivityPortrait;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import contentserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class CardEditorFragmentTest {
    @Rule
    public ServerRule server = new ServerRule();

    static final String OFFLINE_JSON = "{\"json_id\":7,\"is_offline\":1,\"is_free\":1,\"width\":600,\"height\":900,"
            + "\"background_json\":{\"background_image\":\"offline_json/portrait_bg.png\"},\"frame_json\":{\"frame_image\":\"\"},"
            + "\"image_sticker_json\":[],\"sticker_json\":[],"
            + "\"text_json\":[{\"text\":\"Jane\",\"color\":\"#FFFFFF\",\"shadow_color\":\"#000000\",\"font_name\":\"fonts/Chivo-Light.TTF\",\"size\":40}]}";

    static org.robolectric.android.controller.ActivityController<EditorActivity> editorController;

    /** Closing the editor lets go of what it registered in the libraries' configs (EditorCleaner). */
    @org.junit.After
    public void closeEditor() {
        if (editorController != null) {
            editorController.pause().stop().destroy();
            editorController = null;
        }
        assertEquals(null, AppConfig3.getInstance().cardEditorFragment);
    }

    /** The editor as EditActivity opens it for the offline template. */
    static EditorActivity openEditor() {
        Context context = ApplicationProvider.getApplicationContext();
        Intent intent = new Intent(context, EditActivity.class).putExtra("is_offline", 1).putExtra("json_obj", OFFLINE_JSON)
                .putExtra("json_id", 7).putExtra("sample_width", 600f).putExtra("sample_height", 900f).putExtra("is_free", 1);
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        edit.findViewById(R.id.btnEdit).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        editorController = Robolectric.buildActivity(EditorActivity.class, shadowOf(edit).getNextStartedActivity()).setup();
        return editorController.get();
    }

    static CardEditorFragment editorOf(Activity activity) {
        return (CardEditorFragment) ((EditorActivity) activity).getSupportFragmentManager()
                .findFragmentByTag(CardEditorFragment.class.getName());
    }

    static File pngFile(String name, int color) throws Exception {
        File file = new File(ApplicationProvider.getApplicationContext().getFilesDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void offlineTemplateOpensTheEditorWithItsTextAndBackground() {
        CardEditorFragment editor = editorOf(openEditor());

        assertEquals(1, editor.textStickers.size());
        assertEquals("Jane", editor.textStickers.get(0).text);
        assertSame(editor.textStickers.get(0), editor.stickerView.stickers.get(0));
        assertEquals(Color.WHITE, editor.textStickers.get(0).textPaint.getColor());
        assertNotNull(((BitmapDrawable) editor.backgroundView.getDrawable()).getBitmap());
    }

    @Test
    public void audioPickersSignUpPromptOpensThePremiumScreen() {
        EditorActivity activity = openEditor();
        // the audio screens reach the editor through AppConfig3, as SpeechListFragment does
        ((CardEditorFragment) AppConfig3.getInstance().cardEditorFragment).showSignUpPrompt("tts");

        Intent premium = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseFragmentActivity.class.getName(), premium.getComponent().getClassName());
        assertEquals(4, premium.getIntExtra("EXTRA_FRAGMENT_SIGNUP", 0));
        assertEquals("tts", premium.getBundleExtra("bundle").getString("come_from"));
    }

    @Test
    public void chosenFontGoesToTheSelectedText() throws Exception {
        CardEditorFragment editor = editorOf(openEditor());
        editor.getView().findViewById(R.id.btnEditorFont).performClick();
        assertSame(editor, editor.fontPanel.fontSelectListener);
        File font = new File(ApplicationProvider.getApplicationContext().getFilesDir(), "Picked.ttf");
        Files.copy(new File("src/main/assets/fonts/ObFont-Mono.ttf").toPath(), font.toPath());

        // the font screen's answer reaches the panel, which hands the font to the editor
        editor.fontPanel.onActivityResult(1712, 31122018, new Intent().putExtra("FONT_PATH", font.getPath()).putExtra("FONT_FAMILY_ID", 3));

        TextSticker text = editor.textStickers.get(0);
        assertEquals(font.getPath(), text.fontName);
        assertEquals(font.getPath(), editor.templateModel.getTextJson().get(0).getFontName());
        assertTrue(text.textPaint.getTypeface() != Typeface.DEFAULT);
    }

    @Test
    public void backgroundResultChangesTheCardsBackground() throws Exception {
        EditorActivity activity = openEditor();
        CardEditorFragment editor = editorOf(activity);
        File red = pngFile("red_bg.png", Color.RED);

        editor.getView().findViewById(R.id.btnEditorBackground).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BackgroundActivityPortrait.class.getName(), forResult.intent.getComponent().getClassName());
        assertEquals(600f, forResult.intent.getFloatExtra("sample_width", 0), 0);
        shadowOf(activity).receiveResult(forResult.intent, Activity.RESULT_OK, new Intent().putExtra("img_path", red.getPath()).putExtra("orientation", 1));

        assertEquals(red.getPath(), editor.templateModel.getBackgroundJson().getBackgroundImage());
        Bitmap shown = ((BitmapDrawable) editor.backgroundView.getDrawable()).getBitmap();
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
        assertSame(editor, AdFreeFlagStore.getInstance().callback);
        assertEquals(editor.backgroundPath, AdFreeFlagStore.getInstance().imagePath);
        shadowOf(activity).receiveResult(forResult.intent, 31122018, new Intent().putExtra("CSHAPE_PATH", shape.getPath()));

        assertEquals(2, editor.stickerView.stickers.size());
        assertEquals(shape.getPath(), editor.templateModel.getStickerJson().get(0).getStickerImage());
    }

    @Test
    public void savedDesignIsInMyDesignsAndEditActivityReopensIt() {
        EditorActivity activity = openEditor();
        activity.findViewById(R.id.btnEditorSave).performClick();

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareImgActivity.class.getName(), share.getComponent().getClassName());
        ArrayList<TemplateModel> designs = new BusinessCardDao(activity).getAllTemplates();
        assertEquals(1, designs.size());
        TemplateModel design = designs.get(0);
        assertTrue(new File(design.getSampleImg()).isFile());
        assertEquals(design.getSampleImg(), share.getStringExtra("img_path"));
        assertEquals("Jane", design.getTextJson().get(0).getText());

        // my designs lists it and re-opens it in EditActivity
        CardFragment designsTab = new CardFragment();
        activity.getSupportFragmentManager().beginTransaction().add(designsTab, "designs").commitNow();
        assertEquals(1, designsTab.cards.size());
        designsTab.openDesign(designsTab.cards.get(0));
        Intent reopen = shadowOf(activity).getNextStartedActivity();
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, reopen).setup().get();
        assertEquals(View.VISIBLE, edit.shareMenu.getVisibility());
    }
}
