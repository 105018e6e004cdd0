package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.ui.videotrimmer.TrimmerActivity;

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
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import contentserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class VideoToolsTest {
    @Rule
    public ServerRule server = new ServerRule();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void closeEditor() {
        if (CardEditorFragmentTest.editorController != null) {
            CardEditorFragmentTest.editorController.pause().stop().destroy();
            CardEditorFragmentTest.editorController = null;
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** A 2 s file made by ffmpeg from these inputs. */
    private File ffmpeg(String name, String... args) throws Exception {
        File file = new File(tmp.getRoot(), name);
        java.util.List<String> command = new java.util.ArrayList<>(java.util.Arrays.asList("ffmpeg", "-y"));
        command.addAll(java.util.Arrays.asList(args));
        command.add(file.getPath());
        Process p = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(new File(file.getPath() + ".log")).start();
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, p.exitValue());
        return file;
    }

    /** A 2 s clip, 160x120 at 10 fps, with a tone. */
    private File clip() throws Exception {
        return ffmpeg("clip.mp4", "-f", "lavfi", "-i", "testsrc=s=160x120:r=10:d=2", "-f", "lavfi", "-i", "sine=f=440:d=2",
                "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest");
    }

    private static long durationMs(String path) throws Exception {
        DurationReader reader = new DurationReader(new AndroidFileReader(ApplicationProvider.getApplicationContext()));
        reader.read(new AudioSource(path));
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
        File video = clip();
        Intent intent = openFromEditor(video, R.id.btnEditorVideoTools, CardEditorFragment.RC_VIDEO_TOOLS);
        BaseFragmentActivity tools = Robolectric.buildActivity(BaseFragmentActivity.class, intent).setup().get();

        tools.findViewById(R.id.btnSave).performClick();
        await(tools::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(tools).getResultCode());
        String reversed = shadowOf(tools).getResultIntent().getStringExtra("reverse_screen");
        assertEquals(durationMs(video.getPath()), durationMs(reversed), 150);
        CardEditorFragment editor = CardEditorFragmentTest.editorOf(CardEditorFragmentTest.editorController.get());
        editor.onActivityResult(CardEditorFragment.RC_VIDEO_TOOLS, Activity.RESULT_OK, shadowOf(tools).getResultIntent());
        assertEquals(reversed, editor.selectedVideo);
    }

    @Test
    public void pickedMusicIsShownAndCanBeRemoved() throws Exception {
        File video = clip();
        File music = ffmpeg("tune.m4a", "-f", "lavfi", "-i", "sine=f=440:d=2", "-c:a", "aac");
        Intent intent = openFromEditor(video, R.id.btnEditorVideoTools, CardEditorFragment.RC_VIDEO_TOOLS);
        BaseFragmentActivity tools = Robolectric.buildActivity(BaseFragmentActivity.class, intent).setup().get();

        tools.findViewById(R.id.emptyView).performClick();
        Intent picker = shadowOf(tools).getNextStartedActivityForResult().intent;
        assertEquals(ObAudioPickerMainActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(tools).receiveResult(picker, VideoToolsFragment.RESULT_CODE_TRIMMER_AUDIO,
                new Intent().putExtra("TRIM_FILE_PATH", music.getPath()).putExtra("TRIM_FILE_DURATION", 2));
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
        File video = clip();
        Intent intent = openFromEditor(video, R.id.btnEditorFilter, CardEditorFragment.RC_FILTER_VIDEO);
        TrimVideoActivity filter = Robolectric.buildActivity(TrimVideoActivity.class, intent).setup().get();

        filter.findViewById(R.id.btnFilterGray).performClick();
        await(filter::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        assertEquals("gray", shadowOf(filter).getResultIntent().getStringExtra("filter_screen"));
        String output = intent.getStringExtra("output_path");
        assertEquals(durationMs(video.getPath()), durationMs(output), 150);
        CardEditorFragment editor = CardEditorFragmentTest.editorOf(CardEditorFragmentTest.editorController.get());
        editor.onActivityResult(CardEditorFragment.RC_FILTER_VIDEO, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        assertEquals(output, editor.selectedVideo);

        TrimVideoActivity compress = Robolectric.buildActivity(TrimVideoActivity.class, intent).setup().get();
        compress.findViewById(R.id.btnCompressVideo).performClick();
        await(compress::isFinishing);
        File[] compressed = new File(output).getParentFile().listFiles((dir, name) -> name.startsWith("compressed_"));
        assertEquals(1, compressed.length);
        assertEquals(durationMs(video.getPath()), durationMs(compressed[0].getPath()), 150);
        File pictures = new File(compress.getFilesDir(), "haodiaoyu/small_video");
        assertEquals(1, pictures.listFiles((dir, name) -> name.startsWith("picture_")).length);
    }

    @Test
    public void k4lTrimmerCancelStopsTheTrimAndCloses() throws Exception {
        File video = clip();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TrimmerActivity.class)
                .putExtra(TrimmerActivity.EXTRA_VIDEO_PATH, video.getPath());
        TrimmerActivity trimmer = Robolectric.buildActivity(TrimmerActivity.class, intent).setup().get();

        trimmer.videoTrimmer.saveButton.performClick();
        assertTrue(trimmer.progressDialog.isShowing());
        trimmer.videoTrimmer.cancelButton.performClick();
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();

        assertTrue(trimmer.isFinishing());
        assertFalse(trimmer.progressDialog.isShowing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(trimmer).getResultCode());
    }
}
