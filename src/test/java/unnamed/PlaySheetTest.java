package unnamed;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.talrono.audiopicker.ui.activity.ObAudioPickerMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import contentserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class PlaySheetTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The play sheet as TrimRecordDialog opens it for a recording: Save exports an mp3 beside it and lists it. */
    @Test
    public void saveRecordingExportsMp3() throws Exception {
        File rec = tmp.newFile("rec.wav");
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-nostdin", "-loglevel", "error", "-y", "-f", "lavfi",
                "-i", "sine=frequency=440:duration=3", rec.getPath()).inheritIO().start();
        assertEquals(0, ffmpeg.waitFor());
        ObAudioPickerMainActivity host = Robolectric.buildActivity(ObAudioPickerMainActivity.class).setup().get();
        BottomDialogPlayFragment sheet = new BottomDialogPlayFragment();
        Bundle args = new Bundle();
        args.putString("FILE_URI", rec.getPath());
        args.putBoolean("FILE_IS_DOWNLOAD", true);
        args.putBoolean("TRIMMER_ENABLE", true);
        args.putBoolean("RECORD_AUDIO_ADD", true);
        args.putBoolean("IS_COME_FROM_RECORD", true);
        args.putLong("RECORD_AUDIO_TIME", 3000);
        sheet.setArguments(args);
        sheet.show(host.getSupportFragmentManager(), null);
        ShadowLooper.idleMainLooper();
        sheet.addMusicButton.performClick();
        ServerRule.await(() -> !sheet.isAdded());
        File out = new File(tmp.getRoot(), "rec.mp3");
        assertEquals(out.getPath(), new RecordingDao(host).getAllRecordings().get(0).getData());
    }
}
