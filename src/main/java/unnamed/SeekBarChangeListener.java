package unnamed;

import android.widget.SeekBar;

import com.ui.videcrop.VideoCropActivity;

/** Seeks the crop screen's player to the second the user moves the play-time bar to. */
public class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final VideoCropActivity activity;

    public SeekBarChangeListener(VideoCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only the user's moves seek. Progress set by code is ignored, and nothing happens before
        // the player exists.
        if (fromUser && PlayerManager.getInstance().player != null) {
            // Progress counts seconds, so a progress of 12 seeks to 12000 ms.
            PlayerManager.getInstance().player.seekTo(progress * 1000L);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
