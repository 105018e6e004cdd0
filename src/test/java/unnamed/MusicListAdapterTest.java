/*
 * Robolectric tests of the recordings tab in the audio picker opened from the card editor,
 * covering the paths to record, name, delete and fail to save a recording, plus how RecordingDao
 * prunes stored rows. The recordingPicker helper opens the picker on that tab with microphone
 * permission granted. The record helper drives the create button, then TrimRecordDialog, then the
 * BottomDialogPlayFragment sheet, and writes the WAV itself because the host has no microphone.
 * The swipeAndAnswer helper swipes row 0 and answers the confirmation dialog, and find locates the
 * shown fragment of a given type.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.test.core.app.ApplicationProvider;

import com.digitalvideobusinesscardmaker.R;
import com.talrono.audiopicker.ui.activity.ObAudioPickerMainActivity;

import contentserver.Fixtures;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import contentserver.Fixtures;

@RunWith(RobolectricTestRunner.class)
public class MusicListAdapterTest {
    /**
     * Runs after every test and hands cleanup to CardEditorFragmentTest's closeEditor, so an
     * editor opened by recordingPicker does not carry over into the next test.
     */
    @After
    public void closeEditor() {
        new CardEditorFragmentTest().closeEditor();
    }

    @Test
    public void recordingsAreSavedAsMp3WithNamesOfTheirOwnListedAndDeleted() throws Exception {
        ObAudioPickerMainActivity activity = recordingPicker();
        MusicListAdapter tab = (MusicListAdapter) activity.tabAdapter.fragments.get(activity.recordingTabIndex);

        // The first three-second recording must be stored in the output directory as Record.mp3,
        // and the list must become visible.
        record(activity, tab, 3);
        assertEquals(1, tab.adapter.getItemCount());
        File mp3 = new File(tab.recordings.get(0).getData());
        assertEquals(new File(AppConfig3.getInstance().outputDir, "Record.mp3"), mp3);
        assertTrue(mp3.length() > 0);
        assertEquals(View.VISIBLE, tab.recyclerView.getVisibility());
        // A second recording gets the name Record1.mp3. The test compares both paths as a set
        // because it does not assert the order of the list.
        record(activity, tab, 2);
        File first = new File(tab.recordings.get(0).getData());
        File second = new File(tab.recordings.get(1).getData());
        assertEquals(new HashSet<>(Arrays.asList(mp3, new File(AppConfig3.getInstance().outputDir, "Record1.mp3"))),
                new HashSet<>(Arrays.asList(first, second)));

        // No keeps both rows. Each Yes deletes whatever is row 0, so after the first deletion the
        // remaining recording moves to row 0 and the third swipe deletes it.
        swipeAndAnswer(tab, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, tab.adapter.getItemCount());
        swipeAndAnswer(tab, DialogInterface.BUTTON_POSITIVE);
        assertFalse(first.exists());
        assertTrue(second.length() > 0);
        swipeAndAnswer(tab, DialogInterface.BUTTON_POSITIVE);
        assertFalse(second.exists());
        // Both the database and the tab must end empty, and the empty view must replace the list.
        assertTrue(new RecordingDao(activity).getAllRecordings().isEmpty());
        assertEquals(View.VISIBLE, tab.emptyView.getVisibility());
    }

    @Test
    public void aFailedExportKeepsTheRecordingOnTheSheetToTryAgain() throws Exception {
        ObAudioPickerMainActivity activity = recordingPicker();
        MusicListAdapter tab = (MusicListAdapter) activity.tabAdapter.fragments.get(activity.recordingTabIndex);
        tab.createButtonLayout.performClick();
        ShadowLooper.idleMainLooper();
        TrimRecordDialog recorder = find(activity, TrimRecordDialog.class);
        // The first click starts recording and the second stops it. The file at recordingPath is
        // created empty here, so the sheet has nothing to convert.
        recorder.playIcon.performClick();
        // the recorder captured nothing, so the export fails
        File recording = new File(recorder.recordingPath);
        assertTrue(recording.createNewFile());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        recorder.playIcon.performClick();
        ShadowLooper.idleMainLooper();
        BottomDialogPlayFragment sheet = find(activity, BottomDialogPlayFragment.class);
        sheet.getDialog().findViewById(R.id.btnAddMusic).performClick();
        // Waits for the sheet to report its error. The sheet must stay open and the recording file
        // must not be deleted, so Add can be tried again.
        Fixtures.awaitLong(() -> sheet.hasError);
        ShadowLooper.idleMainLooper();
        assertTrue(sheet.getDialog() != null && sheet.getDialog().isShowing());
        assertTrue(recording.exists());

        // Add again, with the recording readable this time: it is saved
        TtsCreateNewFragmentTest.writeWav(recording, 8000, 16000);
        // The file now holds 16000 samples at 8000 Hz, which is 2 seconds of audio, so this Add
        // succeeds and one recording is listed.
        sheet.getDialog().findViewById(R.id.btnAddMusic).performClick();
        Fixtures.awaitLong(() -> tab.recordings.size() == 1);
    }

    /** The music picker on its recordings tab, with the microphone allowed. */
    private static ObAudioPickerMainActivity recordingPicker() {
        Application app = ApplicationProvider.getApplicationContext();
        // Both permissions are granted up front so neither the picker nor the recorder stops to
        // ask for them.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.RECORD_AUDIO);
        ObAudioPickerMainActivity activity = Fixtures.musicPicker(CardEditorFragmentTest.openEditor());
        // Passing false switches tabs without animation. Idling the looper lets the recordings
        // fragment finish setting up before tests use its views.
        activity.viewPager.setCurrentItem(activity.recordingTabIndex, false);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Records through the sheet; the host has no microphone, so the test writes what the recorder would have captured. */
    private static void record(ObAudioPickerMainActivity activity, MusicListAdapter tab, int seconds) throws Exception {
        // The size before recording is what the wait at the end compares against, so the helper
        // works however many rows already exist.
        int before = tab.recordings.size();
        tab.createButtonLayout.performClick();
        ShadowLooper.idleMainLooper();
        TrimRecordDialog recorder = find(activity, TrimRecordDialog.class);
        recorder.playIcon.performClick();
        // The number of samples is 8000 × seconds at 8000 Hz. For example, 3 seconds gives 24000
        // samples, which is 48000 data bytes.
        TtsCreateNewFragmentTest.writeWav(new File(recorder.recordingPath), 8000, 8000 * seconds);
        // The main-looper clock is advanced by the same number of seconds before Stop, so the
        // recorder's elapsed time matches the written audio.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        recorder.playIcon.performClick();
        ShadowLooper.idleMainLooper();
        find(activity, BottomDialogPlayFragment.class).getDialog().findViewById(R.id.btnAddMusic).performClick();
        Fixtures.awaitLong(() -> tab.recordings.size() == before + 1);
    }

    @Test
    public void rowsWhoseFileIsGoneOrOnExternalStorageAreDropped() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // One file is in internal storage and one on external storage. The gone.mp3 file is never
        // created.
        File kept = new File(app.getFilesDir(), "kept.mp3");
        File external = new File(Environment.getExternalStorageDirectory(), "ext.mp3");
        external.getParentFile().mkdirs();
        assertTrue(kept.createNewFile() && external.createNewFile());
        RecordingDao dao = new RecordingDao(app);
        for (File file : new File[]{kept, external, new File(app.getFilesDir(), "gone.mp3")}) {
            ContentValues row = new ContentValues();
            row.put("TITLE", file.getName());
            row.put("PATH", file.getPath());
            // Rows are inserted straight into Recording_table through the helper's database,
            // filling only TITLE and PATH.
            dao.dbHelper.getWritableDatabase().insert("Recording_table", null, row);
        }
        List<RecordingItem> listed = dao.getAllRecordings();
        assertEquals(1, listed.size());
        assertEquals(kept.getPath(), listed.get(0).getData());
        // Only kept.mp3 is listed, and the table count of 1 shows the other two rows were deleted
        // from the table, not just skipped in the list.
        assertEquals(1, DatabaseUtils.queryNumEntries(dao.dbHelper.getReadableDatabase(), "Recording_table"));
    }

    /** Swipes the first row left, then answers the "delete?" dialog. */
    private static void swipeAndAnswer(MusicListAdapter tab, int button) {
        // Measuring and laying out the list makes it bind its rows. Without this,
        // findViewHolderForAdapterPosition(0) has no holder to return.
        tab.recyclerView.measure(0, 0);
        tab.recyclerView.layout(0, 0, 1000, 2000);
        // Calls onSwiped directly, with no drag directions and LEFT as the swipe direction,
        // instead of simulating a touch gesture.
        tab.new SwipeDeleteCallback(0, ItemTouchHelper.LEFT, new MusicDeleteListener(tab))
                .onSwiped(tab.recyclerView.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the first fragment of the requested type from the activity's support fragment
     * manager. If there is none, it fails with the type's simple name.
     */
    private static <T> T find(ObAudioPickerMainActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }
}
