package com.ui.videotrim.features.trim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.ui.videcrop.VideoCropActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import unnamed.AndroidFileReader;
import unnamed.AudioSource;
import unnamed.DurationReader;

@RunWith(RobolectricTestRunner.class)
public class VideoTrimCropTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    private static File makeVideo(File file, int seconds, String size) throws Exception {
        Process p = new ProcessBuilder("ffmpeg", "-y", "-f", "lavfi", "-i", "color=c=blue:s=" + size + ":r=5:d=" + seconds,
                "-pix_fmt", "yuv420p", file.getPath()).redirectErrorStream(true).redirectOutput(new File(file.getPath() + ".log")).start();
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, p.exitValue());
        return file;
    }

    private static long durationMs(String path) throws Exception {
        DurationReader reader = new DurationReader(new AndroidFileReader(ApplicationProvider.getApplicationContext()));
        reader.read(new AudioSource(path));
        return reader.getDuration() / 1000;
    }

    @Test
    public void longVideoIsTrimmedThenCroppedToTheCardRatio() throws Exception {
        File video = makeVideo(tmp.newFile("long.mp4"), 70, "320x180");
        // As BackgroundVideoFragment starts the trimmer for a clip of 60 s or more (request 777).
        Intent trim = new Intent(ApplicationProvider.getApplicationContext(), VideoTrimmerActivity.class)
                .putExtra("selected_video", video.getPath()).putExtra("bg_video", true).putExtra("Background_video", false)
                .putExtra("image_ratio_width", 1f).putExtra("image_ratio_height", 1f);
        ActivityController<VideoTrimmerActivity> trimmer = Robolectric.buildActivity(VideoTrimmerActivity.class, trim).setup();
        trimmer.get().binding.trimmerView.saveButton.performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        // 16:9 against 1:1: the crop question; Yes returns the trimmed clip for cropping.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Activity.RESULT_OK, shadowOf(trimmer.get()).getResultCode());
        String trimmed = shadowOf(trimmer.get()).getResultIntent().getStringExtra("selected_trim_video");
        assertEquals(30000, durationMs(trimmed), 500);

        File cropped = new File(tmp.getRoot(), "crop.mp4");
        Intent crop = VideoCropActivity.createIntent(trimmer.get(), trimmed, cropped.getPath(), 1f, 1f);
        VideoCropActivity cropper = Robolectric.buildActivity(VideoCropActivity.class, crop).setup().get();
        cropper.saveButton.performClick();
        await(() -> cropper.isFinishing());

        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        assertEquals(cropped.getPath(), shadowOf(cropper).getResultIntent().getStringExtra("crop_screen"));
        assertEquals(180, frameWidth(cropped.getPath()));
    }

    private static int frameWidth(String path) throws Exception {
        DurationReader reader = new DurationReader(new AndroidFileReader(ApplicationProvider.getApplicationContext()));
        reader.read(new AudioSource(path));
        return reader.getMetadata().getSize().width();
    }
}
