package contentserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;

import com.digitalvideobusinesscardmaker.R;
import com.talrono.audiopicker.ui.activity.ObAudioPickerMainActivity;
import com.ui.activity.EditorActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** What several test classes share: the offline template, a small PNG, a clip and a tone made by ffmpeg, the waits and the music picker's opener. */
public final class Fixtures {
    /** An offline template as the home hands it on: one text, the shipped background, no photo slot. */
    public static final String OFFLINE_JSON = "{\"json_id\":7,\"is_offline\":1,\"is_free\":1,\"width\":600,\"height\":900,"
            + "\"background_json\":{\"background_image\":\"offline_json/portrait_bg.png\"},\"frame_json\":{\"frame_image\":\"\"},"
            + "\"image_sticker_json\":[],\"sticker_json\":[],"
            + "\"text_json\":[{\"text\":\"Jane\",\"color\":\"#FFFFFF\",\"shadow_color\":\"#000000\",\"font_name\":\"fonts/Chivo-Light.TTF\",\"size\":40}]}";

    /**
     * Only static helpers live here.
     */
    private Fixtures() {
    }

    /** A 20 x 20 PNG of one colour. */
    public static File pngFile(File file, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A blue clip of this length and size made by Debian's ffmpeg, with a tone where audio is asked for. */
    public static File video(File file, int seconds, String size, boolean audio) throws Exception {
        // At 5 frames a second a 70 s clip is 350 frames, which keeps encoding short.
        String color = "color=c=blue:s=" + size + ":r=5:d=" + seconds;
        // Both inputs last the given number of seconds; -shortest ends the file when the first of
        // them ends.
        return audio
                ? ffmpeg(file, "-f", "lavfi", "-i", color, "-f", "lavfi", "-i", "sine=d=" + seconds, "-pix_fmt", "yuv420p", "-shortest")
                : ffmpeg(file, "-f", "lavfi", "-i", color, "-pix_fmt", "yuv420p");
    }

    /** A tone of this length, its format from the file's name (mp3, m4a ...). */
    public static File audio(File file, int seconds) throws Exception {
        return ffmpeg(file, "-f", "lavfi", "-i", "sine=f=660:d=" + seconds, "-ac", "1");
    }

    private static File ffmpeg(File file, String... inputs) throws Exception {
        // -nostdin keeps ffmpeg from reading the terminal. -y overwrites the output, which
        // TemporaryFolder.newFile has already created empty.
        java.util.List<String> command = new java.util.ArrayList<>(java.util.Arrays.asList("ffmpeg", "-nostdin", "-y"));
        command.addAll(java.util.Arrays.asList(inputs));
        command.add(file.getPath());
        // Output goes to a .log file beside the result rather than a pipe, so a chatty run cannot
        // block on a full pipe buffer.
        Process p = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(new File(file.getPath() + ".log")).start();
        // If waitFor returns false the && skips exitValue(), which would throw on a process that
        // is still running.
        assertTrue(p.waitFor(60, TimeUnit.SECONDS) && p.exitValue() == 0);
        return file;
    }

    /** The audio picker as the editor's Music button opens it (request 44444), with the editor's session and folders. */
    public static ObAudioPickerMainActivity musicPicker(EditorActivity editor) {
        editor.findViewById(R.id.btnEditorMusic).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(44444, opened.requestCode);
        return Robolectric.buildActivity(ObAudioPickerMainActivity.class, opened.intent).setup().get();
    }

    /** Runs the main looper, its clock going on, until done holds; fails after ten seconds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // The deadline is wall-clock time. The looper's own clock moves only 10 ms per round, so
        // delayed posts fire gradually.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The sleep gives background threads time to post their results.
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
    }

    /** Runs the main looper until done holds, for work that takes long (ffmpeg, downloads); fails after a minute. */
    public static void awaitLong(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Unlike await, this does not move the looper clock forward; it only runs tasks that
            // are already due.
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
