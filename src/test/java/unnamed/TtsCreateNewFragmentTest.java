/*
 * Robolectric tests of the speech tab and the speech page it starts (ObBaseAudioActivity). They
 * cover saving and editing text through TextToSpeechDao, turning text into an MP3 returned with
 * result code 44444, naming long text, and listing languages while scans overlap or the page
 * closes. ShadowTextToSpeech stands in for the engine, so the tests fire onInit and onDone
 * themselves and write the WAV the engine was asked for. speechTab and started open the picker and
 * build the page from the intent it requested. writeWav is package-visible and is also used by
 * MusicListAdapterTest.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.digitalvideobusinesscardmaker.R;
import com.talrono.audiopicker.ui.activity.ObAudioPickerMainActivity;
import com.talrono.audiopicker.ui.activity.ObBaseAudioActivity;
import com.ui.activity.EditorActivity;

import contentserver.Fixtures;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TtsCreateNewFragmentTest {

    /**
     * Runs after every test and closes the editor that each test opens through
     * CardEditorFragmentTest.
     */
    @After
    public void closeEditor() {
        new CardEditorFragmentTest().closeEditor();
    }

    /** The speech tab of the picker the editor's Music button opens. */
    private static SpeechListFragment speechTab(EditorActivity editor) {
        // Storage and audio read permissions are granted so the picker lists its tabs without
        // asking.
        shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_MEDIA_AUDIO");
        ObAudioPickerMainActivity picker = Fixtures.musicPicker(editor);
        picker.viewPager.setCurrentItem(picker.textToSpeechTabIndex, false);
        ShadowLooper.idleMainLooper();
        return (SpeechListFragment) picker.tabAdapter.fragments.get(picker.textToSpeechTabIndex);
    }

    /** The speech page (ObBaseAudioActivity page 4) the speech tab started. */
    private static ObBaseAudioActivity started(SpeechListFragment tab) {
        // Robolectric only records the intent the tab started for a result. The page is built and
        // set up from that intent here.
        Intent intent = shadowOf(tab.activity).getNextStartedActivityForResult().intent;
        ObBaseAudioActivity page = Robolectric.buildActivity(ObBaseAudioActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return page;
    }

    @Test
    public void savesTextThenUpdatesIt() {
        SpeechListFragment tab = speechTab(CardEditorFragmentTest.openEditor());
        tab.createNewTtsButton.performClick();
        ObBaseAudioActivity activity = started(tab);
        ((EditText) activity.findViewById(R.id.edittxt)).setText("Hello there");
        activity.findViewById(R.id.saveText).performClick();
        // The latest dialog is the name prompt opened by Save.
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.ttsFileName)).setText("Greeting");
        nameDialog.findViewById(R.id.btnOk).performClick();

        TextToSpeechDao dao = new TextToSpeechDao(activity);
        List<TextToSpeechFile> saved = dao.getAll();
        assertEquals(1, saved.size());
        assertEquals("Greeting", saved.get(0).getTitle());
        assertEquals("Hello there", saved.get(0).getData());

        // the Music button again; the speech tab lists the text and its row opens it for editing
        SpeechListFragment again = speechTab(CardEditorFragmentTest.editorController.get());
        again.recyclerView.measure(0, 0);
        again.recyclerView.layout(0, 0, 1000, 1000);
        ((SpeechAdapter.SpeechViewHolder) again.recyclerView.findViewHolderForAdapterPosition(0)).cardView.performClick();
        ObBaseAudioActivity editor = started(again);
        EditText text = editor.findViewById(R.id.edittxt);
        assertEquals("Hello there", text.getText().toString());
        text.setText("Hello again");
        // Saving a listed item must update its row. The count stays at 1, the title is kept and
        // only the text changes.
        editor.findViewById(R.id.saveText).performClick();

        List<TextToSpeechFile> updated = dao.getAll();
        assertEquals(1, updated.size());
        assertEquals("Greeting", updated.get(0).getTitle());
        assertEquals("Hello again", updated.get(0).getData());
    }

    @Test
    public void addSpeechReturnsAnMp3With44444() throws Exception {
        ObBaseAudioActivity activity = addSpeech("Welcome to my card");
        assertEquals("Welcome to my card.wav", lastWav().getName());
        // The page closes with result code 44444. The path, title and duration it returns are read
        // from the result intent.
        assertEquals(44444, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        File mp3 = new File(result.getStringExtra("TRIM_FILE_PATH"));
        assertEquals("Welcome to my card.mp3", mp3.getName());
        assertTrue(mp3.length() > 0);
        assertEquals("Welcome to my card", result.getStringExtra("TRIM_FILE_TITLE"));
        // The duration is 2 because addSpeech writes 32000 samples at 16000 Hz.
        assertEquals(2, result.getIntExtra("TRIM_FILE_DURATION", -1));
    }

    @Test
    public void longTextWithASlashIsSavedUnderAShortNameInTheSpeechFolder() throws Exception {
        String text = "";
        for (int i = 0; i < 4; i++) {
            // The sentence is repeated 4 times to make the text long. The expected file name is
            // its first 50 characters with "/" replaced by "_", plus ".wav".
            text += "We are open 24/7 at the corner of Main Street and Park Avenue, ask for the manager. ";
        }
        ObBaseAudioActivity activity = addSpeech(text);
        assertEquals(new File(AppConfig3.getInstance().ttsSavedPath), lastWav().getParentFile());
        assertEquals("We are open 24_7 at the corner of Main Street and .wav", lastWav().getName());
        assertEquals(44444, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(new File(result.getStringExtra("TRIM_FILE_PATH")).length() > 0);
        // The returned title is the full text, not the shortened file name.
        assertEquals(text, result.getStringExtra("TRIM_FILE_TITLE"));
    }

    @Test
    public void refreshOrLeavingDuringTheLanguageScanListsEachLanguageOnce() throws Exception {
        // Registers an en-US locale with the variant "voice" as available to the shadow engine.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("en", "US", "voice"));
        List<Runnable> scans = new ArrayList<>();
        // Queued AsyncTask work is collected in scans instead of run, so the test decides when
        // each language scan runs.
        ShadowPausedAsyncTask.overrideExecutor(scans::add);
        SpeechListFragment tab = speechTab(CardEditorFragmentTest.openEditor());
        tab.createNewTtsButton.performClick();
        Intent intent = shadowOf(tab.activity).getNextStartedActivityForResult().intent;
        ActivityController<ObBaseAudioActivity> page = Robolectric.buildActivity(ObBaseAudioActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();

        // the engine binds and its scan waits; Refresh binds a second engine, whose scan waits too
        engineBound();
        page.get().findViewById(R.id.imgTTSLanguageRefresh).performClick();
        engineBound();
        for (Runnable scan : scans) {
            scan.run();
        }
        ShadowLooper.idleMainLooper();
        Spinner languages = page.get().findViewById(R.id.spinnerLanguage);
        List<Object> listed = new ArrayList<>();
        for (int i = 0; i < languages.getAdapter().getCount(); i++) {
            listed.add(languages.getAdapter().getItem(i));
        }
        assertTrue(listed.contains("English (United States)"));
        // The set and list sizes match only if no language appears twice.
        assertEquals(new HashSet<>(listed).size(), listed.size());

        // the page closes while a new scan waits: the scan ends without the closed page
        scans.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With the queue cleared, Refresh queues exactly one new scan. That scan runs only after
        // the page is destroyed.
        page.get().findViewById(R.id.imgTTSLanguageRefresh).performClick();
        engineBound();
        page.pause().stop().destroy();
        assertEquals(1, scans.size());
        // No assertion follows, so this part passes if the late scan finishes without throwing
        // while the page is gone.
        scans.get(0).run();
        ShadowLooper.idleMainLooper();
    }

    /** The speech engine last made reports that it is ready. */
    private static void engineBound() {
        // Fires SUCCESS on the init listener of the most recently created TextToSpeech instance.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    /** The WAV the speech engine was last asked to write. */
    private static File lastWav() {
        // Returns the file from the last synthesizeToFile call on the newest engine instance.
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSynthesizeToFile();
    }

    /** Types the text on a new speech page, taps Add (No to keeping the text) and lets the engine write it; returns the page once it closed. */
    private static ObBaseAudioActivity addSpeech(String text) throws Exception {
        SpeechListFragment tab = speechTab(CardEditorFragmentTest.openEditor());
        tab.createNewTtsButton.performClick();
        ObBaseAudioActivity activity = started(tab);
        ((EditText) activity.findViewById(R.id.edittxt)).setText(text);
        activity.findViewById(R.id.btnAddSpeech).performClick();
        ShadowLooper.idleMainLooper();
        // "Also save the text?" - No: only the audio is made.
        AlertDialog ask = null;
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof AlertDialog) {
                ask = (AlertDialog) shown;
            }
        }
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        // The host's speech engine: write the WAV the engine was asked for, then report it done.
        writeWav(lastWav(), 16000, 32000);
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getUtteranceProgressListener().onDone(text);
        // The helper returns only once the page is finishing, so callers can read its result.
        Fixtures.awaitLong(activity::isFinishing);
        return activity;
    }

    /** A mono 16-bit PCM WAV of a tone. */
    static void writeWav(File file, int sampleRate, int samples) throws Exception {
        // The buffer holds a 44-byte header plus 2 bytes per sample. For example, 32000 samples
        // give 64044 bytes.
        ByteBuffer out = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is the file length minus the 8-byte RIFF header, which is 36 + samples ×
        // 2.
        out.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes());
        // The fmt chunk is 16 bytes long, with format 1 (PCM) and 1 channel.
        out.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1);
        // The byte rate is sampleRate × 2, the block align is 2 bytes and each sample is 16 bits.
        out.putInt(sampleRate).putInt(sampleRate * 2).putShort((short) 2).putShort((short) 16);
        out.put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            // Each sample is a 440 Hz sine wave at amplitude 8000, within the 16-bit range.
            out.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / sampleRate)));
        }
        // Creates any missing parent directories so the WAV can be written to a path that does not
        // exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            stream.write(out.array());
        }
    }
}
