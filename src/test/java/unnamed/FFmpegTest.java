package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.arthenica.mobileffmpeg.Config;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class FFmpegTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<String> log = new CopyOnWriteArrayList<>();
    private final int[] result = {-1};

    private void run(String... args) {
        Config.c();
        Config.a = new LogListener() {
            @Override
            public void apply(LogMessage message) {
                log.add(message.text);
            }
        };
        FFmpeg.executeAsync(args, new ExecuteCallback() {
            @Override
            public void apply(long executionId, int returnCode) {
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                result[0] = returnCode;
            }
        });
    }

    private static void await(long timeoutMs, java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void convertsToMp3AndReportsSuccessOnTheMainThread() throws Exception {
        File out = new File(tmp.getRoot(), "tone.mp3");
        run("-y", "-f", "lavfi", "-i", "sine=duration=0.5", out.getPath());
        await(30000, () -> result[0] != -1);

        assertEquals(0, result[0]);
        assertTrue(out.length() > 0);
        boolean progressLine = false;
        for (String line : log) {
            progressLine |= line.contains("time=");
        }
        assertTrue(progressLine);
        assertTrue(Config.b().contains("time="));
    }

    @Test
    public void cancelStopsTheRunAndReports255() throws Exception {
        run("-re", "-f", "lavfi", "-i", "sine=duration=60", "-f", "null", "-");
        await(30000, () -> log.size() > 0);
        Config.nativeFFmpegCancel(0);
        await(30000, () -> result[0] != -1);

        assertEquals(255, result[0]);
    }
}
