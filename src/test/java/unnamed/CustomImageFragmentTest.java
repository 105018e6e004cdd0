/*
 * Drives the sticker screen's my-art grid from the editor under Robolectric. The editor's sticker
 * button starts StickerActivityPortrait for a result, and tap and addImage feed images into the
 * grid by answering its image chooser with a file uri. The test checks the tile width, deletes an
 * image by long press and confirm, and then taps an image. That result is replayed into
 * EditorActivity with receiveResult, which turns it into a sticker. ServerRule wraps each test,
 * and closeEditor reuses CardEditorFragmentTest's teardown afterwards.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.digitalvideobusinesscardmaker.R;
import com.ui.activity.EditorActivity;
import com.ui.fragment.sticker.new_ui.StickerActivityPortrait;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import contentserver.Fixtures;
import contentserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class CustomImageFragmentTest {
    @Rule
    public ServerRule server = new ServerRule();

    @After
    public void closeEditor() {
        // Runs CardEditorFragmentTest's teardown through a new instance of that test, so each test
        // here ends the same way.
        new CardEditorFragmentTest().closeEditor();
    }

    /** Taps a tile of my art's grid (the add tile is 0); long is a long press. */
    static void tap(StickerActivityPortrait sticker, int position, boolean longPress) {
        // The list is measured and laid out by hand, because without a layout no view holder is
        // bound and findViewHolderForAdapterPosition returns null.
        RecyclerView list = sticker.findViewById(R.id.listMyArt);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Tile 0 is the add tile, so after two adds the images sit at positions 1 and 2.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (longPress) {
            holder.itemView.performLongClick();
        } else {
            holder.itemView.performClick();
        }
        // Runs the work the click posted to the main looper, such as showing the confirm dialog or
        // starting the chooser.
        ShadowLooper.idleMainLooper();
    }

    /** Adds an image through the add tile and the device's image chooser. */
    static void addImage(StickerActivityPortrait sticker, File image) {
        tap(sticker, 0, false);
        // Robolectric records startActivityForResult instead of launching anything, so the chooser
        // is read back from the shadow.
        ShadowActivity.IntentForResult chooser = shadowOf(sticker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
        // Replays a picked file as the chooser's answer; matching the recorded intent gives
        // onActivityResult the request code the grid used.
        shadowOf(sticker).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    @Test
    public void myArtImageComesBackToTheEditorAsASticker() throws Exception {
        EditorActivity editorActivity = CardEditorFragmentTest.openEditor();
        CardEditorFragment editor = CardEditorFragmentTest.editorOf(editorActivity);
        editor.getView().findViewById(R.id.btnEditorSticker).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(editorActivity).getNextStartedActivityForResult();
        // Builds the sticker screen from the exact intent the editor started; setup takes it
        // through create, start and resume.
        StickerActivityPortrait sticker = Robolectric.buildActivity(StickerActivityPortrait.class, forResult.intent).setup().get();
        // Example for the width check: a 1080 px wide screen at density 3 gives (1080 - 96) / 3 =
        // 328 px a tile.
        CustomImageFragment myArt = (CustomImageFragment) sticker.getSupportFragmentManager().findFragmentByTag(CustomImageFragment.class.getName());
        // three square tiles a row in portrait, less 32 dp of margins
        assertEquals((AppLog.getScreenWidth(sticker) - 32 * AppLog.getDensity(sticker)) / 3f, myArt.adapter.itemWidth, 0.01f);

        addImage(sticker, Fixtures.pngFile(new File(sticker.getFilesDir(), "blue.png"), Color.BLUE));
        addImage(sticker, Fixtures.pngFile(new File(sticker.getFilesDir(), "red.png"), Color.RED));
        // Three entries: the add tile's slot plus the two images.
        assertEquals(3, myArt.imageFiles.size());
        // The test expects red, the later image, at index 1, just after the add tile.
        File red = myArt.imageFiles.get(1);

        // a long press deletes the image after the confirm
        tap(sticker, 1, true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the confirm button's work finish before the file and list are checked.
        ShadowLooper.idleMainLooper();
        assertFalse(red.exists());
        // Only the add tile and blue remain.
        assertEquals(2, myArt.imageFiles.size());

        // a tap uses the image: it goes back to the editor, which adds it as a sticker
        tap(sticker, 1, false);
        // The result intent is whatever the sticker screen passed to setResult when the tile was
        // tapped.
        Intent result = shadowOf(sticker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(sticker).getResultCode());
        // Replays the sticker screen's answer into the editor against its original request, so the
        // editor's result handler sees its own request code.
        shadowOf(editorActivity).receiveResult(forResult.intent, Activity.RESULT_OK, result);
        // After the delete, index 1 holds blue, the image just tapped.
        String path = myArt.imageFiles.get(1).getPath();
        assertEquals("file://" + path, editor.templateModel.getStickerJson().get(0).getStickerImage());
        // Two stickers are asserted in the view after this one is added.
        assertEquals(2, editor.stickerView.stickers.size());
    }
}
