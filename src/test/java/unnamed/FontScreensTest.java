/*
 * Covers the editor's font panel and the font picker's tabs, search and download from an offline
 * template. openPanel opens the editor and its font panel, openPicker starts ObFontMainActivity
 * from that panel, and tab and row switch pages and lay lists out so rows can be read or tapped.
 * choose taps a row, waits for the picker to finish and replays its 31122018 result into the
 * editor. The fields editor, opened and reopened carry state between these helpers within one
 * test: choose needs the opened request that openPicker stores. started walks the app's queue of
 * started activities to reach a given screen.
 */
package unnamed;

import static contentserver.Fixtures.await;
import static contentserver.Fixtures.awaitLong;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.digitalvideobusinesscardmaker.R;
import com.talrono.obfontpicker.ui.activity.ObFontBaseFragmentActivity;
import com.talrono.obfontpicker.ui.activity.ObFontMainActivity;
import com.ui.activity.BaseFragmentActivity;
import com.ui.activity.EditActivity;
import com.ui.activity.EditorActivity;

import contentserver.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

/** The editor's font panel, the font picker's tabs and its search, from the editor of an offline template on a fresh install. */
@RunWith(RobolectricTestRunner.class)
public class FontScreensTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Set by openPanel; results from the picker are replayed into this activity.
     */
    private EditorActivity editor;
    /**
     * The picker's start request, kept so choose can answer against the same intent.
     */
    private ShadowActivity.IntentForResult opened;
    /**
     * A field rather than a local because it is assigned inside a lambda, where locals must be
     * effectively final.
     */
    private Intent reopened;

    /** The next screen of that class the app started; the ones started before it are passed over. */
    private static Intent started(Class<?> screen) {
        // Each call takes an intent off the queue, so non-matching screens are dropped for good;
        // null comes back once the queue is empty. Example: with EditorActivity then EditActivity
        // queued, started(EditActivity.class) discards the first and returns the second.
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && !screen.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /** The editor's font button shows the panel. */
    private FontPickerFragment openPanel() {
        editor = CardEditorFragmentTest.openEditor();
        CardEditorFragment card = CardEditorFragmentTest.editorOf(editor);
        card.getView().findViewById(R.id.btnEditorFont).performClick();
        // The panel is read from the fragment's field once the button has shown it.
        return card.fontPanel;
    }

    /** The panel's "select new font" button opens the picker. */
    private ObFontMainActivity openPicker() {
        openPanel().selectNewFontButton.performClick();
        // The picker's start is only recorded on the editor; the next line builds it from that
        // intent.
        opened = shadowOf(editor).getNextStartedActivityForResult();
        return Robolectric.buildActivity(ObFontMainActivity.class, opened.intent).setup().get();
    }

    /** The list of the picker's tab at position, once it holds count rows. */
    private static RecyclerView tab(ObFontMainActivity picker, int position, int count) throws InterruptedException {
        // false switches the page without a smooth scroll.
        picker.viewPager.setCurrentItem(position, false);
        RecyclerView list = picker.adapter.getItem(position).getView().findViewById(R.id.listDownloadFont);
        // Rows arrive asynchronously, so the wait ends only when the exact count is reached.
        ServerRule.await(() -> list.getAdapter().getItemCount() == count);
        return list;
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Exact 1080 by 1920 specs give the list a full screen, so the rows asked for are bound;
        // without a layout the holder is null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Returns null for a row outside the laid-out area.
        return list.findViewHolderForAdapterPosition(position);
    }

    private static String name(RecyclerView list, int position) {
        return ((TextView) row(list, position).itemView.findViewById(R.id.txtFontName)).getText().toString();
    }

    /** Taps the row, waits for the picker to close and hands its answer to the editor. */
    private Intent choose(ObFontMainActivity picker, RecyclerView list, int position) throws InterruptedException {
        row(list, position).itemView.performClick();
        // The tap's work ends asynchronously by finishing the picker, so the result is read only
        // after that.
        awaitLong(picker::isFinishing);
        // The picker answers with result code 31122018, and that code is handed on to the editor
        // unchanged.
        assertEquals(31122018, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        shadowOf(editor).receiveResult(opened.intent, 31122018, result);
        return result;
    }

    @Test
    public void panelListsTheShippedFontsOnAFreshInstall() throws Exception {
        FontPickerFragment panel = openPanel();
        RecyclerView families = panel.fontListView;
        // the shipped Mono family (the default family is left out) and the "get more" card
        await(() -> families.getAdapter().getItemCount() == 2);
        assertEquals("Mono", panel.fontFamilies.get(0).getName());

        // Row 1 is the "get more" card, whose button starts the picker for a result.
        row(families, 1).itemView.findViewById(R.id.btnGetMore).performClick();
        assertEquals(ObFontMainActivity.class.getName(),
                shadowOf(editor).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void freeAndPaidTabsListTheCatalogAndAPaidFamilyIsLockedForAFreeUser() throws Exception {
        ObFontMainActivity picker = openPicker();
        // Page 1 is the free tab with two families, page 2 the paid tab with one and page 3 the
        // custom tab.
        RecyclerView free = tab(picker, 1, 2);
        assertEquals("Aurora", name(free, 0));
        assertEquals("Harbor", name(free, 1));

        RecyclerView paid = tab(picker, 2, 1);
        assertEquals("Summit", name(paid, 0));
        row(paid, 0).itemView.performClick();
        // A free user's tap on a paid family starts BaseFragmentActivity; started skips any
        // screens queued before it.
        Intent premium = started(BaseFragmentActivity.class);
        assertEquals(4, premium.getIntExtra("EXTRA_FRAGMENT_SIGNUP", 0));
        assertEquals("font", premium.getBundleExtra("bundle").getString("come_from"));
        // The picker stays open and returns nothing for a locked family.
        assertTrue(!picker.isFinishing());
    }

    @Test
    public void customTabListsAFontFileOnTheDeviceAndATapAppliesIt() throws Exception {
        File font = new File(Environment.getExternalStorageDirectory(), "Download/MyHand.ttf");
        // The parent folder is created first because Files.copy does not create it, and the copy
        // fails if the target already exists.
        font.getParentFile().mkdirs();
        Files.copy(new File("src/main/assets/fonts/ObFont-Mono.ttf").toPath(), font.toPath());
        ObFontMainActivity picker = openPicker();
        RecyclerView custom = tab(picker, 3, 1);
        // The row shows the file name without its extension.
        assertEquals("MyHand", name(custom, 0));

        choose(picker, custom, 0);
        assertEquals(font.getAbsolutePath(), CardEditorFragmentTest.editorOf(editor).textStickers.get(0).fontName);
    }

    @Test
    public void twoSearchesWithDifferentWordsGetTheirOwnAnswersAndAFamilyDownloads() throws Exception {
        ObFontMainActivity picker = openPicker();
        picker.searchButton.performClick();
        // Search opens its screen with startActivity, not for a result.
        Intent intent = shadowOf(picker).getNextStartedActivity();
        ObFontBaseFragmentActivity screen = Robolectric.buildActivity(ObFontBaseFragmentActivity.class, intent).setup().get();
        RecyclerView tags = screen.findViewById(R.id.tagsRecyclerView);
        ServerRule.await(() -> tags.getAdapter().getItemCount() == 6);
        RecyclerView results = screen.findViewById(R.id.listAllFont);

        // Each wait checks both the count and the name, so the answer to the first search is not
        // taken for the second.
        row(tags, 1).itemView.findViewById(R.id.tagItemLay).performClick();
        ServerRule.await(() -> results.getAdapter().getItemCount() == 1 && "Harbor".equals(name(results, 0)));
        row(tags, 3).itemView.findViewById(R.id.tagItemLay).performClick();
        ServerRule.await(() -> results.getAdapter().getItemCount() == 1 && "Summit".equals(name(results, 0)));
        // The latest tag comes first in the recent list.
        assertEquals("Condensed", PreferenceStore.getInstance().getRecentTags().get(0));

        ((View) row(results, 0).itemView.findViewById(R.id.txtFontName).getParent()).performClick();
        // The tap starts Summit's download, which is done once the cached font json mentions it.
        awaitLong(() -> PreferenceStore.getInstance().getCachedFontJson().contains("Summit"));
        // A downloaded family is stored in a folder named 103 under ObFontConfig.fontDir.
        assertTrue(new File(ObFontConfig.fontDir, "103/Summit-Regular.ttf").length() > 0);
    }

    @Test
    public void designSavedWithADownloadedFontReopensWithIt() throws Exception {
        ObFontMainActivity picker = openPicker();
        // Chooses Harbor, row 1 of the free tab, which is downloaded before it is applied.
        choose(picker, tab(picker, 1, 2), 1);
        String harbor = "file://" + new File(ObFontConfig.fontDir, "102/Harbor-Regular.ttf").getPath();
        assertEquals(harbor, CardEditorFragmentTest.editorOf(editor).templateModel.getTextJson().get(0).getFontName());

        editor.findViewById(R.id.btnEditorSave).performClick();
        CardFragment designsTab = new CardFragment();
        // commitNow attaches the designs fragment at once, so its cards can be opened on the next
        // line.
        editor.getSupportFragmentManager().beginTransaction().add(designsTab, "designs").commitNow();
        designsTab.openDesign(designsTab.cards.get(0));
        // Opening a design starts EditActivity, whose edit button then starts the editor again.
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, started(EditActivity.class)).setup().get();
        edit.findViewById(R.id.btnEdit).performClick();
        // the font is found on the device, not asked of the server, and the editor shows the text in it
        await(() -> (reopened = started(EditorActivity.class)) != null);
        EditorActivity editorAgain = Robolectric.buildActivity(EditorActivity.class, reopened).setup().get();
        // The reopened editor shows the text in the same downloaded font file.
        assertEquals(harbor, CardEditorFragmentTest.editorOf(editorAgain).textStickers.get(0).fontName);
    }
}
