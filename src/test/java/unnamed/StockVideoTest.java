/*
 * Covers the stock video screens reached from the editor's background tool, with ServerRule
 * running around each test. freshConfig resets the shared AppConfig and VideoAdapter flags before
 * each test, so a session, query, purchase or paging state cannot carry over. openBackgrounds
 * opens the background screen and waits for its three tabs, and openList goes on to the search
 * list and waits for both pages of videos. The tests cover the five-video strip, paged search, the
 * daily free-search limit against purchase, and the preview's download. The download's path then
 * travels back through the preview, the list and the background screen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.digitalvideobusinesscardmaker.R;
import com.talrono.stockvideo.ui.activity.ObStockVidListPortraitActivity;
import com.talrono.stockvideo.ui.activity.ObStockVidPreviewPortraitActivity;
import com.ui.activity.EditorActivity;
import com.ui.fragment.background.new_ui.BackgroundActivityPortrait;

import contentserver.ServerRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystem;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StockVideoTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void freshConfig() {
        // AppConfig is a shared instance that outlives a single test, so its fields are set back
        // here.
        AppConfig config = AppConfig.getInstance();
        // An empty token makes the screens fetch a session, which
        // stripShowsFiveServerVideosAndSeeMore checks for.
        config.sessionToken = "";
        config.searchQuery = "";
        config.listener = null;
        config.isPurchased = false;
        config.orientation = 1;
        // These static paging flags belong to the class, not to any list, so they are cleared too.
        VideoAdapter.canLoadMore = false;
        VideoAdapter.isLoading = false;
    }

    /** The search list as the background screen's search button opens it. */
    private StockVideoFragment openList(BackgroundFragment2 backgrounds) throws InterruptedException {
        // The search button starts the list for a result; the list is built from that recorded
        // intent.
        backgrounds.searchButton.performClick();
        ObStockVidListPortraitActivity activity = Robolectric.buildActivity(ObStockVidListPortraitActivity.class,
                shadowOf(backgrounds.getActivity()).getNextStartedActivityForResult().intent).setup().get();
        StockVideoFragment list = activity.fragment;
        // all twelve videos: page 1, then page 2 asked for at the list's end
        ServerRule.await(() -> list.videos.size() == 12 && !list.videos.contains(null));
        return list;
    }

    private void search(StockVideoFragment list, String text) {
        // Sets the text before pressing search, since the button reads the field.
        list.searchEditText.setText(text);
        list.searchButton.performClick();
    }

    @After
    public void closeEditor() {
        new CardEditorFragmentTest().closeEditor();
    }

    /** The background screen as the editor's background tool opens it (request 1111), once its catalogs are in. */
    static BackgroundFragment2 openBackgrounds() throws InterruptedException {
        // Also used by GsonRequestTest to drive the catalog calls.
        EditorActivity editor = CardEditorFragmentTest.openEditor();
        editor.findViewById(R.id.btnEditorBackground).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(editor).getNextStartedActivityForResult();
        // The background tool must be started with CardEditorFragment.RC_BACKGROUND, the code the
        // editor's result handling is keyed on.
        assertEquals(CardEditorFragment.RC_BACKGROUND, opened.requestCode);
        BackgroundActivityPortrait host = Robolectric.buildActivity(BackgroundActivityPortrait.class, opened.intent).setup().get();
        BackgroundFragment2 backgrounds = (BackgroundFragment2) host.getSupportFragmentManager()
                .findFragmentByTag(BackgroundFragment2.class.getName());
        // The three tabs appear only once the catalogs load, so this wait marks the screen as
        // ready.
        ServerRule.await(() -> backgrounds.tabLayout.getTabCount() == 3);
        return backgrounds;
    }

    @Test
    public void stripShowsFiveServerVideosAndSeeMore() throws Exception {
        BackgroundFragment2 backgrounds = openBackgrounds();
        // Page 0 is the video page, whose strip is read next.
        backgrounds.viewPager.setCurrentItem(0, false);
        ShadowLooper.idleMainLooper();
        // The strip is a child of the video page, found by its class name tag.
        BackgroundChildFragment strip = (BackgroundChildFragment) ((BackgroundVideoFragment) backgrounds.pagerAdapter.getItem(0))
                .getChildFragmentManager().findFragmentByTag(BackgroundChildFragment.class.getName());

        // Six entries: five videos and a null at index 5, which the adapter's count of 6 includes
        // for the see-more tile.
        ServerRule.await(() -> strip.videos.size() == 6);
        assertNull(strip.videos.get(5));
        assertEquals("wavemaker", strip.videos.get(0).getUser());
        assertTrue(AppConfig.getInstance().sessionToken.length() > 0);
        assertEquals(6, strip.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void searchReturnsMatchingVideosPageByPage() throws Exception {
        StockVideoFragment list = openList(openBackgrounds());
        search(list, "ocean");
        // page 1 holds six ocean videos; the list asks for page 2 at its end, which holds the seventh
        ServerRule.await(() -> list.videos.size() == 7 && !list.videos.contains(null));
        // Every result carries the searched tag.
        for (StockItem item : list.videos) {
            assertTrue(item.getTags().contains("ocean"));
        }
        // One search is counted.
        assertEquals(1, SessionPrefs.getInstance().getSearchCount());
    }

    @Test
    public void freeSearchLimitBlocksTheNextQueryUnlessPurchased() throws Exception {
        StockVideoFragment list = openList(openBackgrounds());
        SessionPrefs prefs = SessionPrefs.getInstance();
        // today's searches are used up (the day started on the device clock)
        prefs.editor.putLong("obstockvideo_reward_time", ShadowSystem.currentTimeMillis()).commit();
        // With the count at the limit, the next search is refused.
        prefs.setSearchCount(AppConfig.getInstance().freeSearchLimit);

        search(list, "city");
        // Runs the posted work so the limit dialog shows.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView terms = ShadowDialog.getLatestDialog().findViewById(IdRes.txtTerms);
        // The dialog's text mentions the limit.
        assertTrue(terms.getText().toString().contains(String.valueOf(AppConfig.getInstance().freeSearchLimit)));
        // The refused search leaves the twelve videos as they were.
        assertEquals(12, list.videos.size());

        // A purchase lifts the limit, so the next search goes through.
        AppConfig.getInstance().isPurchased = true;
        search(list, "forest");
        ServerRule.await(() -> list.videos.size() == 1 && !list.videos.contains(null));
        assertEquals("greenlens", list.videos.get(0).getUser());
    }

    @Test
    public void previewSetBackgroundDownloadsAndReturnsThePath() throws Exception {
        BackgroundFragment2 screen = openBackgrounds();
        Activity backgrounds = screen.getActivity();
        StockVideoFragment list = openList(screen);
        // a tap on the first card: no ad loads, so the preview opens
        list.videoRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Activity listActivity = list.getActivity();
        // The tap starts the preview for a result from the list's activity.
        Intent previewIntent = shadowOf(listActivity).getNextStartedActivityForResult().intent;
        assertEquals(ObStockVidPreviewPortraitActivity.class.getName(), previewIntent.getComponent().getClassName());

        ActivityController<ObStockVidPreviewPortraitActivity> preview =
                Robolectric.buildActivity(ObStockVidPreviewPortraitActivity.class, previewIntent).setup();
        preview.get().findViewById(IdRes.btnSetBackground).performClick();
        // The preview finishes once the video is downloaded and its result set.
        ServerRule.await(() -> preview.get().isFinishing());

        // The video is saved under the app storage root as stock_video/stock_1001.mp4.
        File saved = new File(new AppStorage(listActivity).getRootPath(), "stock_video/stock_1001.mp4");
        assertTrue(saved.isFile());
        // a short clip goes straight back to the editor
        assertTrue(backgrounds.isFinishing());
        assertEquals("file://" + saved.getPath(), shadowOf(backgrounds).getResultIntent().getStringExtra("img_path"));
        assertEquals(Activity.RESULT_OK, shadowOf(preview.get()).getResultCode());
        Intent result = shadowOf(preview.get()).getResultIntent();
        assertEquals("file://" + saved.getPath(), result.getStringExtra("img_path"));
        assertEquals(2, result.getIntExtra("orientation", 0));

        // the list passes the path on as its own result
        shadowOf(listActivity).receiveResult(previewIntent, Activity.RESULT_OK, result);
        // The list finishes with the path, as it gets the preview's answer.
        assertTrue(listActivity.isFinishing());
        assertEquals(result.getStringExtra("img_path"), shadowOf(listActivity).getResultIntent().getStringExtra("img_path"));
    }
}
