/*
 * Robolectric tests that reach the crop screen through the editor, with a blue photo as the card
 * background, and then pick the second shape in the list. They save the crop, decode the PNG it
 * writes and check its pixels: the shape's inside must show the photo, and the outside must be
 * transparent or show the colour, gradient or pattern chosen in the background panel. One test
 * also checks that the list passes the saved path back, and one checks that a pattern cell hides
 * its progress bar.
 */
package com.talrono.obshapecrop.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.digitalvideobusinesscardmaker.R;
import com.ui.activity.EditorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import contentserver.Fixtures;
import contentserver.ServerRule;
import unnamed.AdFreeFlagStore;
import unnamed.BackgroundFragment;
import unnamed.CardEditorFragmentTest;
import unnamed.CsIds;
import unnamed.EditorViewIds;
import unnamed.ImageListAdapter;

/**
 * Native graphics mode, so the saved PNG decodes to real pixels that can be compared.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ObCShapeMainActivityTest {
    @Rule
    public ServerRule server = new ServerRule();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit makes a new test instance per test, so crop starts null each time and open() rebuilds
     * the route once per test.
     */
    private File photo;
    private ObCShapeListActivity list;
    private Intent crop;

    @Before
    public void setUp() throws Exception {
        photo = Fixtures.pngFile(folder.newFile("photo.png"), Color.BLUE);
        // saveFolder is cleared before each test so every run starts from the same save settings.
        AdFreeFlagStore.getInstance().saveFolder = null;
    }

    @After
    public void closeEditor() {
        new CardEditorFragmentTest().closeEditor();
    }

    /**
     * The crop screen for the square shape (item 1 of the list, opaque outside 8..56 of 64), opened
     * from the editor's shape tool on a card whose background is the blue photo; waits for mask and photo.
     */
    private ObCShapeMainActivity open() throws Exception {
        // The editor route runs only on the first open(); later calls start a fresh crop activity
        // from the cached intent.
        if (crop == null) {
            EditorActivity editor = CardEditorFragmentTest.openEditor();
            editor.findViewById(R.id.btnEditorBackground).performClick();
            Intent background = shadowOf(editor).getNextStartedActivityForResult().intent;
            // Hands the photo's path back as the background screen's result, so the card
            // background becomes blue.
            shadowOf(editor).receiveResult(background, Activity.RESULT_OK, new Intent().putExtra("img_path", photo.getPath()));
            editor.findViewById(R.id.btnEditorShape).performClick();
            list = Robolectric.buildActivity(ObCShapeListActivity.class, shadowOf(editor).getNextStartedActivityForResult().intent)
                    .setup().get();
            ServerRule.await(() -> list.items.size() > 0);
            // Item 1 is the square shape described above.
            list.adapter.itemClickListener.onItemClick(1, list.items.get(1).getOriginalImg(), list.items);
            crop = shadowOf(list).getNextStartedActivityForResult().intent;
        }
        ObCShapeMainActivity activity = Robolectric.buildActivity(ObCShapeMainActivity.class, crop).setup().get();
        // Waits for both the mask drawable and the photo sticker, which load asynchronously.
        ServerRule.await(() -> activity.transShapeView.getDrawable() != null && !activity.stickerView.stickers.isEmpty());
        return activity;
    }

    private Bitmap save(ObCShapeMainActivity activity) throws Exception {
        activity.findViewById(EditorViewIds.save).performClick();
        // Saving is asynchronous; the wait ends when a result intent is set.
        ServerRule.await(() -> shadowOf(activity).getResultIntent() != null);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("crop_result");
        assertTrue(new File(path).getName().endsWith(".png"));
        byte[] png = java.nio.file.Files.readAllBytes(new File(path).toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertNotNull(saved);
        return saved;
    }

    /** The shape's inside shows the (blue) photo. */
    private static void assertPhoto(Bitmap saved) {
        int center = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        // OR-ing in full alpha compares only the colour channels; alpha is checked on its own on
        // the next line.
        assertEquals(Color.BLUE, center | 0xFF000000);
        assertTrue(Color.alpha(center) > 0xF0);
    }

    /** The free square shape from the list: crop, save, and the PNG's path back through the list. */
    @Test
    public void freeShapeFromTheListIsCroppedSavedAndReturned() throws Exception {
        ObCShapeMainActivity activity = open();

        Bitmap saved = save(activity);
        // Pixel (1,1) lies outside the square, so with no background picked it stays fully
        // transparent.
        assertEquals(0, Color.alpha(saved.getPixel(1, 1)));
        assertPhoto(saved);

        Intent result = shadowOf(activity).getResultIntent();
        shadowOf(list).receiveResult(crop, Activity.RESULT_OK, result);
        // The list answers with its own result code and passes the path on under the key
        // CSHAPE_PATH.
        assertEquals(31122018, shadowOf(list).getResultCode());
        assertEquals(result.getStringExtra("crop_result"), shadowOf(list).getResultIntent().getStringExtra("CSHAPE_PATH"));
    }

    /** Opens the background panel's tab and taps the list's item there. */
    private static void pick(ObCShapeMainActivity activity, int tab, int listId, int position) throws InterruptedException {
        panelList(activity, tab, listId, position).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Opens the background panel's tab and lays out its list once it holds the position. */
    private static RecyclerView panelList(ObCShapeMainActivity activity, int tab, int listId, int position) throws InterruptedException {
        // Each pick opens the background panel first and idles the looper so its fragment is
        // attached.
        activity.findViewById(EditorViewIds.btnBackground).performClick();
        ShadowLooper.idleMainLooper();
        BackgroundFragment panel = (BackgroundFragment) activity.getSupportFragmentManager().findFragmentById(EditorViewIds.loadFragment);
        panel.viewPager.setCurrentItem(tab);
        ShadowLooper.idleMainLooper();
        // Looks up the list inside the fragment of the chosen tab.
        RecyclerView list = panel.pagerAdapter.fragments.get(tab).getView().findViewById(listId);
        // Waits until the adapter holds the requested position, since tab contents may load late.
        ServerRule.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(1080, 400);
        list.layout(0, 0, 1080, 400);
        return list;
    }

    @Test
    public void colourGradientAndPatternFromThePanelFillOutsideTheShape() throws Exception {
        ObCShapeMainActivity activity = open();
        // Colour tab, entry 3: the corner outside the shape must come out red.
        pick(activity, 0, EditorViewIds.listAllColor, 3);
        Bitmap red = save(activity);
        assertEquals(Color.RED, red.getPixel(1, 1));
        assertPhoto(red);

        // first gradient of the asset: linear, #FF5F6D on the left to #FFC371 on the right
        activity = open();
        pick(activity, 1, EditorViewIds.listAllColor, 1);
        Bitmap gradient = save(activity);
        // Samples one pixel inside each edge, both outside the shape.
        int left = gradient.getPixel(1, 1), right = gradient.getPixel(gradient.getWidth() - 2, 1);
        assertEquals(0xFF, Color.alpha(left));
        // Green increases from left to right, as in the gradient the comment above describes.
        assertTrue(Color.green(left) < Color.green(right));
        assertPhoto(gradient);

        activity = open();
        // An effectively final copy, so the lambda below can read it.
        ObCShapeMainActivity patterned = activity;
        pick(activity, 2, CsIds.patternList, 0);
        // The pattern image loads asynchronously, so the test waits for the background drawable
        // before saving.
        ServerRule.await(() -> patterned.backgroundDrawable != null);
        Bitmap pattern = save(activity);
        // The corner outside the shape is filled, and not with the red of a colour pick.
        assertNotEquals(0, Color.alpha(pattern.getPixel(1, 1)));
        assertNotEquals(Color.RED, pattern.getPixel(1, 1));
        assertPhoto(pattern);
    }

    @Test
    public void aPatternCellHidesItsProgressBarOnceItsImageLoads() throws Exception {
        RecyclerView list = panelList(open(), 2, CsIds.patternList, 0);
        ImageListAdapter.ViewHolder cell = (ImageListAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0);
        // Passes once the cell's image has loaded and its progress bar is hidden.
        ServerRule.await(() -> cell.progressBar.getVisibility() == View.GONE);
    }
}
