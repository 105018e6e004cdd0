package unnamed;

import static org.junit.Assert.assertEquals;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DurationReaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A 1.5 s 64x48 clip made by ffmpeg: duration and frame size come back, and its ratio is 4:3. */
    @Test
    public void readsDurationAndFrameSizeOfAnMp4() throws Exception {
        File clip = new File(folder.getRoot(), "clip.mp4");
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-loglevel", "error", "-f", "lavfi",
                "-i", "testsrc=size=64x48:rate=10", "-t", "1.5", clip.getPath())
                .redirectErrorStream(true).start();
        assertEquals(0, ffmpeg.waitFor());

        DurationReader reader = new DurationReader(new AndroidFileReader(ApplicationProvider.getApplicationContext()));
        reader.read(new AudioSource("file://" + clip.getPath()));

        assertEquals(1500000L, reader.getDuration(), 50000L);
        Size size = reader.getMetadata().getSize();
        assertEquals(64, size.width());
        assertEquals(48, size.height());
        assertEquals("4:3", MediaUtils.getAspectRatio(size.width(), size.height()));
        assertEquals("9:16", MediaUtils.getAspectRatio(1080, 1920));
    }
}
