/*
 * Draws an audio waveform and converts between its pixel positions and time. setSoundFile must
 * come first: it supplies the frame data, sample rate and frame size that onDraw and the
 * conversions read, and it resets the zoom. With zoom factor z, pixel p shows frame p / z, and
 * each pixel lasts samplesPerFrame / (sampleRate * z) seconds. View column x shows pixel x +
 * offset, and selectionStart, selectionEnd and playbackPos are kept in those same pixel
 * coordinates.
 */
package com.talrono.audiopicker.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import unnamed.SoundFile;

/**
 * The trim dialog's waveform: one vertical line per pixel from the SoundFile's frame gains, the
 * selection (selectionStart..selectionEnd, in pixels) highlighted, scrolled by offset, and the
 * playback position. Converts between pixels, seconds, frames and milliseconds at the zoom level.
 */
public class RecordWaveformView extends View {
    public boolean isInitialized;
    public Bitmap cachedWaveform;
    public Paint timecodePaint;
    /**
     * There is only one zoom step, so zoomLevel must stay 0 to index it.
     */
    public double[] zoomFactors = {1.0};
    public int zoomLevel;
    public int sampleRate;
    public int samplesPerFrame;
    public int selectionStart;
    public int selectionEnd;
    public int offset;
    /**
     * -1 until setPlayback sets it; onDraw draws the line only at the column whose pixel equals
     * it.
     */
    public int playbackPos = -1;
    public SoundFile soundFile;
    public WaveformListener listener;
    private final Paint linePaint = new Paint();
    private final Paint selectedPaint = new Paint();
    private final Paint playbackPaint = new Paint();

    /** Told about touches on the waveform; the trim dialog uses none. */
    public interface WaveformListener {
    }

    public RecordWaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        timecodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        timecodePaint.setColor(Color.DKGRAY);
        linePaint.setColor(Color.GRAY);
        selectedPaint.setColor(Color.rgb(0x21, 0x96, 0xF3));
        playbackPaint.setColor(Color.RED);
    }

    public void setSoundFile(SoundFile soundFile) {
        this.soundFile = soundFile;
        sampleRate = soundFile.sampleRate;
        samplesPerFrame = SoundFile.SAMPLES_PER_FRAME;
        zoomLevel = 0;
        isInitialized = true;
    }

    public void setListener(WaveformListener listener) {
        this.listener = listener;
    }

    public void setPlayback(int pos) {
        playbackPos = pos;
    }

    /** The last pixel: the number of frames at the zoom level. */
    public int maxPos() {
        return soundFile == null ? 0 : (int) (soundFile.numFrames * zoomFactors[zoomLevel]);
    }

    public double pixelsToSeconds(int pixels) {
        // With sampleRate 44100, samplesPerFrame 1024 and zoom 1.0, 43 pixels give 43 * 1024 /
        // 44100 ≈ 0.998 s.
        return pixels * (double) samplesPerFrame / (sampleRate * zoomFactors[zoomLevel]);
    }

    public int secondsToPixels(double seconds) {
        // The + 0.5 rounds to the nearest pixel before truncation: 1.0 s at those numbers gives
        // 43.07 + 0.5, so 43.
        return (int) (zoomFactors[zoomLevel] * seconds * sampleRate / samplesPerFrame + 0.5);
    }

    public int secondsToFrames(double seconds) {
        return (int) (seconds * sampleRate / samplesPerFrame + 0.5);
    }

    public int pixelsToMillisecs(int pixels) {
        // Uses the same rounding in milliseconds: 43 pixels give 998.46 + 0.5, so 998.
        return (int) (pixels * (1000.0 * samplesPerFrame) / (sampleRate * zoomFactors[zoomLevel]) + 0.5);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (soundFile == null) {
            return;
        }
        int height = getHeight();
        int center = height / 2;
        for (int x = 0; x < getWidth(); x++) {
            // At zoom 1.0, each column maps to exactly one frame.
            int frame = (int) ((x + offset) / zoomFactors[zoomLevel]);
            if (frame >= soundFile.numFrames) {
                // Stops at the end of the audio; columns to the right stay blank.
                break;
            }
            int half = Math.min(center, soundFile.frameGains[frame] * center / 182);
            // The selection is half-open: the pixel at selectionEnd is drawn unselected.
            Paint paint = x + offset >= selectionStart && x + offset < selectionEnd ? selectedPaint : linePaint;
            canvas.drawLine(x, center - half, x, center + half, paint);
            // Drawn after the gain line so it lies on top.
            if (x + offset == playbackPos) {
                canvas.drawLine(x, 0, x, height, playbackPaint);
            }
        }
    }
}
