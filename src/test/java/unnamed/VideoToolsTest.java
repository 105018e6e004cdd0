/*
 * Robolectric tests of the card editor's video tools. Each test opens the editor, gives it a clip
 * as video background through onActivityResult with RC_BACKGROUND, then presses a tool button. It
 * builds the screen that button started from the captured intent, drives it and feeds that
 * screen's result back to the editor fragment. Real clips are made by Fixtures in a
 * TemporaryFolder and processed by ffmpeg. The results are checked by reading durations with
 * DurationReader or, for audio, with ffprobe.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.digitalvideobusinesscardmaker.R;
import com.talrono.audiopicker.ui.activity.ObAudioPickerMainActivity;
import com.ui.activity.BaseFragmentActivity;
import com.ui.activity.EditorActivity;
import com.ui.filtervideo.activity.TrimVideoActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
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
public class VideoToolsTest {
    @Rule
    public ServerRule server = new ServerRule();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The editor that openEditor created is held in CardEditorFragmentTest's static
     * editorController, so after each test its teardown is borrowed through a new instance of that
     * class.
     */
    @After
    public void closeEditor() {
        new CardEditorFragmentTest().closeEditor();
    }

    private static long durationMs(String path) throws Exception {
        DurationReader reader = new DurationReader(new AndroidFileReader(ApplicationProvider.getApplicationContext()));
        reader.read(new AudioSource(path));
        // Divides the reader's duration by 1000 with integer division, dropping the remainder;
        // callers compare two such values with a tolerance of 150.
        return reader.getDuration() / 1000;
    }

    /** The editor with the clip as its video background, and the screen its tool button opened. */
    private Intent openFromEditor(File video, int button, int requestCode) {
        EditorActivity editor = CardEditorFragmentTest.openEditor();
        CardEditorFragment fragment = CardEditorFragmentTest.editorOf(editor);
        fragment.onActivityResult(CardEditorFragment.RC_BACKGROUND, Activity.RESULT_OK, new Intent().putExtra("img_path", video.getPath()));
        fragment.getView().findViewById(button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    @Test
    public void reversedClipComesBackToTheEditor() throws Exception {
        File video = Fixtures.video(new File(tmp.getRoot(), "clip.mp4"), 2, "160x120", true);
        Intent intent = openFromEditor(video, R.id.btnEditorVideoTools, CardEditorFragment.RC_VIDEO_TOOLS);
        BaseFragmentActivity tools = Robolectric.buildActivity(BaseFragmentActivity.class, intent).setup().get();

        tools.findViewById(R.id.btnSave).performClick();
        // The tool runs in the background, so the test waits until the screen finishes itself.
        Fixtures.awaitLong(tools::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(tools).getResultCode());
        String reversed = shadowOf(tools).getResultIntent().getStringExtra("reverse_screen");
        // The reversed clip must last as long as the source, to within 150.
        assertEquals(durationMs(video.getPath()), durationMs(reversed), 150);
        CardEditorFragment editor = CardEditorFragmentTest.editorOf(CardEditorFragmentTest.editorController.get());
        // The tool screen and the editor are separate activities, so the result is handed to the
        // fragment by hand; it then uses the reversed clip as its video.
        editor.onActivityResult(CardEditorFragment.RC_VIDEO_TOOLS, Activity.RESULT_OK, shadowOf(tools).getResultIntent());
        assertEquals(reversed, editor.selectedVideo);
    }

    @Test
    public void pickedMusicIsShownAndCanBeRemoved() throws Exception {
        File video = Fixtures.video(new File(tmp.getRoot(), "clip.mp4"), 2, "160x120", true);
        // An mp4 is used as the music file; only its name and path matter to the checks below.
        File music = Fixtures.video(new File(tmp.getRoot(), "tune.mp4"), 2, "16x16", true);
        Intent intent = openFromEditor(video, R.id.btnEditorVideoTools, CardEditorFragment.RC_VIDEO_TOOLS);
        BaseFragmentActivity tools = Robolectric.buildActivity(BaseFragmentActivity.class, intent).setup().get();

        tools.findViewById(R.id.emptyView).performClick();
        Intent picker = shadowOf(tools).getNextStartedActivityForResult().intent;
        assertEquals(ObAudioPickerMainActivity.class.getName(), picker.getComponent().getClassName());
        // The picker answers with the custom result code RESULT_CODE_TRIMMER_AUDIO, carrying the
        // path and a duration in seconds.
        shadowOf(tools).receiveResult(picker, VideoToolsFragment.RESULT_CODE_TRIMMER_AUDIO,
                new Intent().putExtra("TRIM_FILE_PATH", music.getPath()).putExtra("TRIM_FILE_DURATION", 2));
        // The title is the file name without its extension ("tune.mp4" gives "tune"), and 2
        // seconds show as "00:02".
        assertEquals("tune", ((TextView) tools.findViewById(R.id.valueMusicTitle)).getText().toString());
        assertEquals("00:02", ((TextView) tools.findViewById(R.id.valueMusicDuration)).getText().toString());
        assertEquals(View.VISIBLE, tools.findViewById(R.id.layMusicView).getVisibility());

        tools.findViewById(R.id.btnRemove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, tools.findViewById(R.id.layMusicView).getVisibility());
    }

    @Test
    public void filterAndCompressionWriteTheirFiles() throws Exception {
        File video = Fixtures.video(new File(tmp.getRoot(), "clip.mp4"), 2, "160x120", true);
        Intent intent = openFromEditor(video, R.id.btnEditorFilter, CardEditorFragment.RC_FILTER_VIDEO);
        TrimVideoActivity filter = Robolectric.buildActivity(TrimVideoActivity.class, intent).setup().get();

        filter.findViewById(R.id.btnFilterGray).performClick();
        Fixtures.awaitLong(filter::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        // The gray filter reports "gray" under filter_screen and writes to the output_path the
        // editor put in the intent.
        assertEquals("gray", shadowOf(filter).getResultIntent().getStringExtra("filter_screen"));
        String output = intent.getStringExtra("output_path");
        assertEquals(durationMs(video.getPath()), durationMs(output), 150);
        CardEditorFragment editor = CardEditorFragmentTest.editorOf(CardEditorFragmentTest.editorController.get());
        editor.onActivityResult(CardEditorFragment.RC_FILTER_VIDEO, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        assertEquals(output, editor.selectedVideo);

        // Compression runs from the same intent and must leave exactly one compressed_ file next
        // to the filter output. It must also leave one picture_ file under haodiaoyu/small_video
        // in the files dir.
        TrimVideoActivity compress = Robolectric.buildActivity(TrimVideoActivity.class, intent).setup().get();
        compress.findViewById(R.id.btnCompressVideo).performClick();
        Fixtures.awaitLong(compress::isFinishing);
        File[] compressed = new File(output).getParentFile().listFiles((dir, name) -> name.startsWith("compressed_"));
        assertEquals(1, compressed.length);
        assertEquals(durationMs(video.getPath()), durationMs(compressed[0].getPath()), 150);
        File pictures = new File(compress.getFilesDir(), "haodiaoyu/small_video");
        assertEquals(1, pictures.listFiles((dir, name) -> name.startsWith("picture_")).length);
    }

    @Test
    public void pickedMusicIsOnTheSavedVideo() throws Exception {
        // Five seconds of music on a 2-second video give about 2 seconds of audio, cut to the
        // video's length.
        assertEquals(2.0, musicOnTheSavedVideo(2, 5), 0.2);
    }

    @Test
    public void musicShorterThanTheVideoIsRepeatedToTheVideosEnd() throws Exception {
        // One second of music on a 4-second video gives about 4 seconds of audio, repeated to the
        // end.
        assertEquals(4.0, musicOnTheSavedVideo(4, 1), 0.2);
    }

    /** Seconds of audio on the video saved with the picked music. */
    private double musicOnTheSavedVideo(int videoSeconds, int musicSeconds) throws Exception {
        // The video is made without audio, so any audio stream in the saved file can only come
        // from the picked music.
        File video = Fixtures.video(tmp.newFile("silent.mp4"), videoSeconds, "160x120", false);
        File music = Fixtures.audio(tmp.newFile("song.m4a"), musicSeconds);
        Intent intent = openFromEditor(video, R.id.btnEditorVideoTools, CardEditorFragment.RC_VIDEO_TOOLS);
        BaseFragmentActivity tools = Robolectric.buildActivity(BaseFragmentActivity.class, intent).setup().get();
        tools.findViewById(R.id.emptyView).performClick();
        Intent picker = shadowOf(tools).getNextStartedActivityForResult().intent;
        shadowOf(tools).receiveResult(picker, VideoToolsFragment.RESULT_CODE_TRIMMER_AUDIO,
                new Intent().putExtra("TRIM_FILE_PATH", music.getPath()).putExtra("TRIM_FILE_DURATION", musicSeconds));

        tools.findViewById(R.id.btnSave).performClick();
        Fixtures.awaitLong(tools::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(tools).getResultCode());
        String saved = shadowOf(tools).getResultIntent().getStringExtra("reverse_screen");
        // ffprobe prints each audio stream as codec_type,duration, e.g. "audio,2.000000".
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "a", "-show_entries",
                "stream=codec_type,duration", "-of", "csv=p=0", saved).start();
        String audio = new String(probe.getInputStream().readAllBytes()).trim();
        assertTrue(audio, audio.startsWith("audio,"));
        // substring(6) drops the six characters of "audio," and leaves the seconds; a second audio
        // stream would add a line and make the parse fail.
        return Double.parseDouble(audio.substring(6));
    }
}
