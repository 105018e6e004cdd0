package unnamed;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.ui.videcrop.VideoCropActivity;

/** Keeps the crop screen's play-time bar display-only: touches on it are consumed. */
public class SeekBarTouchListener implements View.OnTouchListener {
    public final VideoCropActivity activity;

    public SeekBarTouchListener(VideoCropActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch, so a finger never moves the bar.
        return true;
    }
}
