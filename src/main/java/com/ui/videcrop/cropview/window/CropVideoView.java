package com.ui.videcrop.cropview.window;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * The crop screen's video area: the player, a fixed-ratio crop frame over it and a loading
 * spinner. The crop rectangle is the largest one of the chosen ratio centred in the video frame.
 */
public class CropVideoView extends FrameLayout {
    /** Told of crop changes (nothing is reported yet). */
    public interface CropListener {
    }

    public PlayerView playerView;
    public CropOverlayView cropOverlayView;
    public ProgressBar progressBar;
    public int aspectRatioX = 1;
    public int aspectRatioY = 1;
    public boolean fixedAspectRatio;
    public int videoWidth;
    public int videoHeight;
    public int videoRotation;

    public CropVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        playerView = new PlayerView(context);
        playerView.setUseController(false);
        addView(playerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cropOverlayView = new CropOverlayView(context);
        addView(cropOverlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setFixedAspectRatio(boolean fixed) {
        this.fixedAspectRatio = fixed;
    }

    public void setPlayer(SimpleExoPlayer player) {
        playerView.setPlayer(player);
    }

    /** The crop rectangle in video pixels (even sizes, as encoders want). */
    public Rect getCropRect() {
        int w = videoWidth;
        int h = videoHeight;
        if (aspectRatioX > 0 && aspectRatioY > 0) {
            // The long products keep large sizes times the ratio from overflowing int.
            if ((long) w * aspectRatioY > (long) h * aspectRatioX) {
                // Example: 1920x1080 at 4:5 gives 9600 > 4320, so w = 1080*4/5 = 864, h = 1080,
                // left = 528, top = 0.
                w = (int) ((long) h * aspectRatioX / aspectRatioY);
            } else {
                h = (int) ((long) w * aspectRatioY / aspectRatioX);
            }
        }
        // Odd sizes lose one pixel. 1000x1000 at 3:1 gives h = 333, which becomes 332, with top
        // 334.
        w -= w % 2;
        h -= h % 2;
        // A video size of 0 gives an empty rectangle at 0,0.
        int left = (videoWidth - w) / 2;
        int top = (videoHeight - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }
}
