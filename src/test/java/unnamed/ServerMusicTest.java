/*
 * Tests the server-backed music catalog of the audio picker, with ServerRule running around each
 * test. openPicker opens the editor, waits until AppConfig3 holds a session token and only then
 * opens the picker, and openFirstCategory waits for MusicFragment to create its first category
 * page. One test pages through a category and downloads a track with its list button; the other
 * taps a track that is not downloaded, gets the play sheet and downloads from there. Both grant
 * storage permissions and register StatFs stats for external storage before downloading. Each
 * checks the file under downloadDirPath and the first row AudioDao lists.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

import com.talrono.audiopicker.ui.activity.ObAudioPickerMainActivity;
import com.ui.activity.EditorActivity;

import contentserver.Fixtures;
import contentserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class ServerMusicTest {
    @Rule
    public ServerRule server = new ServerRule();

    @After
    public void closeEditor() {
        new CardEditorFragmentTest().closeEditor();
    }

    /** The picker from the editor's Music button, once the editor holds a session (stored, or fetched from the server). */
    private static ObAudioPickerMainActivity openPicker() throws InterruptedException {
        EditorActivity editor = CardEditorFragmentTest.openEditor();
        // The picker opens only after the token exists, so the editor's session is in place before
        // the picker makes its catalog calls.
        ServerRule.await(() -> !AppConfig3.getInstance().authToken.isEmpty());
        return Fixtures.musicPicker(editor);
    }

    /**
     * Returns the first top-level fragment of that type, or null; child fragments are not
     * searched.
     */
    private static <T> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private ObMusicCategoryFragment openFirstCategory(AppCompatActivity activity) throws InterruptedException {
        MusicFragment music = find(activity.getSupportFragmentManager(), MusicFragment.class);
        // Category pages are created once the categories load, so the wait holds until
        // MusicFragment has at least one child.
        ServerRule.await(() -> !music.getChildFragmentManager().getFragments().isEmpty());
        return (ObMusicCategoryFragment) music.getChildFragmentManager().getFragments().get(0);
    }

    @Test
    public void categoryPagesAndTrackDownloads() throws Exception {
        ObAudioPickerMainActivity activity = openPicker();
        ObMusicCategoryFragment category = openFirstCategory(activity);
        // The first page brings 25 tracks.
        ServerRule.await(() -> category.responseArrayList.size() == 25);
        // A true flag lets the list ask for another page.
        assertTrue(category.obCategoryMusicListAdapter.loadMoreFlag);

        category.onLoadMore(category.obCategoryMusicListAdapter.page, true);
        // Page 2 adds five, making 30; the wait also requires a non-null entry at index 29, the
        // thirtieth.
        ServerRule.await(() -> category.responseArrayList.size() == 30 && category.responseArrayList.get(29) != null);
        // The flag drops once the last page is in.
        assertFalse(category.obCategoryMusicListAdapter.loadMoreFlag);

        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_MEDIA_AUDIO",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        // Registers 1000 total, free and available blocks for external storage, so a StatFs query
        // on it returns these counts.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        AudioItem item = category.responseArrayList.get(0);
        // Calls the list's button listener directly for row 0 rather than tapping its view.
        category.obCategoryMusicListAdapter.itemClickListener.onButtonClick(0, item);
        ServerRule.await(item::isDownloaded);
        // The file is expected under downloadDirPath, named by FileUtils2.getFileName from the
        // track's audio url.
        File file = new File(AppConfig3.getInstance().downloadDirPath, FileUtils2.getFileName(item.getAudioFile()));
        assertTrue(file.length() > 0);
        assertEquals(file.getPath(), new AudioDao(app).getMusicList().get(0).getData());
        // A finished download opens the audio editor dialog.
        ServerRule.await(() -> find(activity.getSupportFragmentManager(), AudioEditorDialogFragment.class) != null);
    }

    @Test
    public void tapOnSongNotDownloadedOpensPlaySheetWhoseDownloadListsIt() throws Exception {
        ObAudioPickerMainActivity activity = openPicker();
        ObMusicCategoryFragment category = openFirstCategory(activity);
        ServerRule.await(() -> category.responseArrayList.size() == 25);
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_MEDIA_AUDIO",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);

        category.recyclerCategoryView.measure(0, 0);
        category.recyclerCategoryView.layout(0, 0, 1000, 2000);
        // Measure and layout bind row 0's holder, so it can be tapped.
        category.recyclerCategoryView.findViewHolderForAdapterPosition(0).itemView.performClick();
        ServerRule.await(() -> find(activity.getSupportFragmentManager(), BottomDialogPlayFragment.class) != null);
        BottomDialogPlayFragment sheet = find(activity.getSupportFragmentManager(), BottomDialogPlayFragment.class);
        AudioItem item = category.responseArrayList.get(0);
        assertFalse(item.isDownloaded());
        // A track that is not downloaded gives the sheet its remote url as the file path.
        assertEquals(item.getAudioFile(), sheet.filePath);
        assertEquals(View.VISIBLE, sheet.downloadMusicButton.getVisibility());
        // Before the download only the download button shows.
        assertEquals(View.GONE, sheet.addMusicButton.getVisibility());

        sheet.downloadMusicButton.performClick();
        ServerRule.await(item::isDownloaded);
        File file = new File(AppConfig3.getInstance().downloadDirPath, FileUtils2.getFileName(item.getAudioFile()));
        assertTrue(file.length() > 0);
        assertEquals(file.getPath(), new AudioDao(app).getMusicList().get(0).getData());
        // The sheet leaves once its download is done.
        assertFalse(sheet.isAdded());
    }
}
