package com.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FullScreenActivityTest {
    static Intent intentFor(File file) {
        Context context = ApplicationProvider.getApplicationContext();
        return new Intent(context, FullScreenActivity.class).putExtra("img_path", file.getPath())
                .putExtra("orientation", 1).putExtra("image_ratio_width", 600f).putExtra("image_ratio_height", 900f);
    }

    @Test
    public void showsAnImageOrPlaysAVideoAtTheDesignsRatio() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        File image = new File(context.getFilesDir(), "preview.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(6, 9, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FullScreenActivity screen = Robolectric.buildActivity(FullScreenActivity.class, intentFor(image)).setup().get();
        assertEquals(View.VISIBLE, screen.gifView.getVisibility());
        assertEquals(View.GONE, screen.playerView.getVisibility());
        assertEquals(600f / 900f, screen.frontCardView.ratio, 0.001f);

        File video = new File(context.getFilesDir(), "preview.mp4");
        new FileOutputStream(video).close();
        FullScreenActivity player = Robolectric.buildActivity(FullScreenActivity.class, intentFor(video)).setup().get();
        assertEquals(View.GONE, player.gifView.getVisibility());
        assertEquals(View.VISIBLE, player.playerView.getVisibility());
    }
}
