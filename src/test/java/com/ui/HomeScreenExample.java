package com.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ui.activity.NEWBusinessCardMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import contentserver.ServerRule;

/**
 * The program's start on the host: Robolectric plays the device. It starts the launcher as the
 * system would, with the content server stand-in on this machine, prints what the screen shows
 * once the server's answers are in and saves a screenshot to target/home-screen.png.
 * Run it with the README's start command; the test suite leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenExample {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void start() throws Exception {
        // setup() takes the activity through create, start and resume, and visible() attaches its
        // window so the decor view is measured and laid out; without it the root is 0 by 0 and
        // createBitmap below throws.
        Activity home = Robolectric.buildActivity(NEWBusinessCardMainActivity.class).setup().visible().get();
        // two seconds for the server's templates and in-house apps to arrive
        for (int i = 0; i < 100; i++) {
            // The sleep gives the server's answers real time to arrive off the main thread, and
            // idling the main looper then runs whatever they posted: 100 rounds of 20 ms make the
            // two seconds.
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        View root = home.getWindow().getDecorView();
        System.out.println("== " + home.getClass().getSimpleName() + " shows:");
        print(root, "");
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory, and the stream fails if target/ does not
        // exist there.
        File png = new File("target/home-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // An INVISIBLE or GONE view is left out together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = view.getClass().getSimpleName();
        // Views without an id, or without resources to look it up in, print no "#name" suffix.
        String id = view.getId() != View.NO_ID && view.getResources() != null ? idName(view) : "";
        // A ViewGroup prints no line of its own; only its visible children appear, two spaces
        // deeper per level.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + name + id + ": \"" + ((TextView) view).getText() + "\"");
        } else if (!(view instanceof ViewGroup)) {
            System.out.println(indent + name + id);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    /**
     * Ids made at run time have no resource entry and make the lookup throw, so such views get no
     * suffix.
     */
    private static String idName(View view) {
        try {
            return " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException notNamed) {
            return "";
        }
    }
}
