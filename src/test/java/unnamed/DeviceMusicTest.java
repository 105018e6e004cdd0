/*
 * Tests the audio picker's my-music tab under Robolectric against songs served by a local media
 * store. Scanner shadows MediaScannerConnection so each scan completes at once with a file uri.
 * MediaProvider is an in-memory SQLite table registered under the "media" authority, so MediaStore
 * queries and inserts reach it. open grants storage permissions, opens the picker from the editor
 * and moves to page 3, and find picks a fragment out of the activity by type. One test inserts a
 * song, trims it in the audio editor and checks the 44444 result and its extras; the other taps
 * none and checks the 33333 result.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import com.talrono.audiopicker.ui.activity.ObAudioPickerMainActivity;

import contentserver.Fixtures;
import contentserver.ServerRule;

/**
 * The shadow is installed for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceMusicTest.Scanner.class)
public class DeviceMusicTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The system's media scanner: reports each file as scanned, with its file uri. */
    @Implements(MediaScannerConnection.class)
    public static class Scanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes, MediaScannerConnection.OnScanCompletedListener callback) {
            for (String path : paths) {
                callback.onScanCompleted(path, Uri.fromFile(new File(path)));
            }
        }
    }

    /** The media store of the test: one SQLite table answering the queries it is given. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Lives as long as the provider instance, since it is created in memory.
         */
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // Passing null to SQLiteDatabase.create opens an in-memory database, so no file is
            // left behind between tests.
            db = SQLiteDatabase.create(null);
            // The columns of a song row that the test fills in and the picker's queries ask for.
            db.execSQL("CREATE TABLE audio (title TEXT, artist TEXT, duration INTEGER, _data TEXT, mime_type TEXT, title_key TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The uri is not looked at: every query goes to the audio table, with projection,
            // selection, arguments and sort order passed through unchanged.
            return db.query("audio", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the row id appended to the given uri, so the first insert gives a uri ending
            // in /1; a failed insert, where SQLite returns -1, ends in /-1.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("audio", null, values)));
        }

        /**
         * Only query and insert are backed by the table; type, delete and update report nothing.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @After
    public void closeEditor() {
        new CardEditorFragmentTest().closeEditor();
    }

    /** The audio tool's screen, opened by the editor's Music button, on its my-music tab. */
    private ObAudioPickerMainActivity open() {
        // Grants both the older storage permission and READ_MEDIA_AUDIO, so the picker finds
        // access granted whichever one it checks.
        shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_MEDIA_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE");
        ObAudioPickerMainActivity host = Fixtures.musicPicker(CardEditorFragmentTest.openEditor());
        // Page 3 is the my-music tab; false switches without a smooth scroll, so the page is
        // current at once.
        host.viewPager.setCurrentItem(3, false);
        // Lets the new page's fragment be created and start its loading.
        ShadowLooper.idleMainLooper();
        return host;
    }

    private static <T> T find(ObAudioPickerMainActivity host, Class<T> type) {
        // Returns the first top-level fragment of the given type, or null when none is attached;
        // child fragments are not searched.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    @Test
    public void deviceSongTrimsAndReturns44444() throws Exception {
        File song = Fixtures.audio(tmp.newFile("song.mp3"), 4);
        // Registers the provider under "media", the authority MediaStore uris use, so the
        // resolver's calls on the next lines land in this table.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        ContentValues values = new ContentValues();
        values.put("title", "Test Song");
        values.put("artist", "Tone");
        values.put("duration", 4000);
        values.put("_data", song.getPath());
        values.put("mime_type", "audio/mpeg");
        values.put("title_key", "test song");
        // The provider ignores the volume in the uri, so the row simply lands in the audio table.
        ApplicationProvider.getApplicationContext().getContentResolver().insert(MediaStore.Audio.Media.getContentUri("external_primary"), values);

        ObAudioPickerMainActivity host = open();
        AudioPickerFragment picker = find(host, AudioPickerFragment.class);
        // Loading is asynchronous, so the test waits until the adapter exists and lists exactly
        // the one inserted song.
        ServerRule.await(() -> picker.recyclerView.getAdapter() != null && picker.recyclerView.getAdapter().getItemCount() == 1);
        picker.recyclerView.measure(0, 0);
        picker.recyclerView.layout(0, 0, 1000, 1000);
        // The tap on the only row opens the audio editor dialog, which is awaited on the next
        // line.
        picker.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        ServerRule.await(() -> find(host, AudioEditorDialogFragment.class) != null);
        AudioEditorDialogFragment editor = find(host, AudioEditorDialogFragment.class);
        // Moving the start bar to 1 is what the asserted duration of 3 rests on, one less than the
        // 4 given to Fixtures.audio.
        editor.startBar.setProgress(1);
        editor.saveButton.performClick();
        // Saving finishes the picker asynchronously, so the result is read only after isFinishing
        // turns true.
        ServerRule.await(host::isFinishing);
        assertEquals(44444, shadowOf(host).getResultCode());
        String path = shadowOf(host).getResultIntent().getStringExtra("TRIM_FILE_PATH");
        // The trimmed file is written and not empty.
        assertTrue(new File(path).length() > 0);
        assertEquals(3, shadowOf(host).getResultIntent().getIntExtra("TRIM_FILE_DURATION", 0));
        assertEquals("Test Song", shadowOf(host).getResultIntent().getStringExtra("TRIM_FILE_TITLE"));
    }

    @Test
    public void noneReturns33333() {
        ObAudioPickerMainActivity host = open();
        AudioPickerFragment picker = find(host, AudioPickerFragment.class);
        // The none button finishes the picker at once, so no wait is needed before the result code
        // is checked.
        picker.noneView.performClick();
        assertTrue(host.isFinishing());
        assertEquals(33333, shadowOf(host).getResultCode());
    }
}
