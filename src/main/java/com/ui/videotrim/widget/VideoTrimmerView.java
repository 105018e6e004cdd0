/*
 * A vertical trimming widget: a VideoView preview fills the spare height, and below it sit a range
 * label, start and end SeekBars measured in milliseconds, and Cancel and Save buttons. setVideoUri
 * must be called first, because it reads the duration, gives both bars that maximum and loads the
 * preview; without it, trim() returns at once. Dragging either bar moves the other so the range
 * stays ordered and no longer than MAX_TRIM_MS. trim() hands the range to FFmpeg asynchronously
 * and keeps the job's id in executionId, so cancelTrim() and release() can stop it. The callback
 * clears that id and reports success to the listener, or reports failure to the user.
 */
package com.ui.videotrim.widget;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.digitalvideobusinesscardmaker.R;
import com.ui.BusinessCardApplication;
import com.ui.videotrim.features.trim.VideoTrimmerActivity;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import unnamed.AndroidFileReader;
import unnamed.AudioSource;
import unnamed.DurationReader;
import unnamed.ExecuteCallback;
import unnamed.FFmpeg;
import unnamed.FileUtils2;

/**
 * Trims a video: a preview, start and end bars (a clip of at most MAX_TRIM_MS, 30 s by default
 * from the start) and Save / Cancel. Save runs FFmpeg into the app's background-video folder,
 * telling the listener showTrimmingDialog(path) first and handleTrimmedVideo(path, true) when the
 * file is ready.
 */
public class VideoTrimmerView extends LinearLayout {
    /**
     * The longest clip, in milliseconds. Both the first range setVideoUri picks and every user
     * drag of a bar are capped to it.
     */
    public static final long MAX_TRIM_MS = 30000;

    public VideoView videoView;
    public SeekBar startBar;
    public SeekBar endBar;
    public TextView rangeText;
    public Button saveButton;
    public Button cancelButton;
    public unnamed.VideoTrimListener listener;
    public Uri videoUri;
    public boolean isBackgroundVideo;
    public boolean restoreState;
    public long durationMs;
    /**
     * The id of the running FFmpeg job, or -1 when no job runs. The callback sets it back to -1,
     * so cancelTrim only acts on live work.
     */
    public long executionId = -1;
    /**
     * Only cancelTrim raises this flag. It lets the callback tell a user cancel from a failure, so
     * a cancel deletes nothing and shows no error toast.
     */
    private boolean trimCancelled;

    public VideoTrimmerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        videoView = new VideoView(context);
        // A height of 0 with weight 1 gives the preview all the height that the label, the bars
        // and the buttons leave.
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        rangeText = new TextView(context);
        addView(rangeText);
        startBar = new SeekBar(context);
        endBar = new SeekBar(context);
        addView(startBar);
        addView(endBar);
        LinearLayout buttons = new LinearLayout(context);
        cancelButton = new Button(context);
        cancelButton.setText("Cancel");
        saveButton = new Button(context);
        saveButton.setText("Save");
        buttons.addView(cancelButton);
        buttons.addView(saveButton);
        addView(buttons);
        SeekBar.OnSeekBarChangeListener change = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags adjust the other bar. The setProgress calls below fire this
                // listener again with fromUser false, so those calls only refresh the label and
                // never recurse.
                if (fromUser) {
                    // Keeps the clip in order and no longer than MAX_TRIM_MS.
                    if (seekBar == startBar) {
                        // The end is pushed at least a second past the start, then pulled within
                        // MAX_TRIM_MS of it. For example, start dragged to 40000 with end at 35000
                        // gives max(35000, 41000) = 41000, then min(41000, 70000) leaves 41000.
                        endBar.setProgress((int) Math.max(endBar.getProgress(), progress + 1000));
                        endBar.setProgress((int) Math.min(endBar.getProgress(), progress + MAX_TRIM_MS));
                    } else {
                        // This mirrors the start case. The start is kept a second before the end,
                        // never below 0, then pulled within MAX_TRIM_MS. For example, end at 50000
                        // with start at 5000 gives min(5000, 49000) = 5000, then max(5000, 20000)
                        // = 20000.
                        startBar.setProgress((int) Math.min(startBar.getProgress(), Math.max(0, progress - 1000)));
                        startBar.setProgress((int) Math.max(startBar.getProgress(), progress - MAX_TRIM_MS));
                    }
                }
                showRange();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        startBar.setOnSeekBarChangeListener(change);
        endBar.setOnSeekBarChangeListener(change);
        saveButton.setOnClickListener(v -> trim());
        // Cancel casts the context to an Activity and leaves through its back handling.
        cancelButton.setOnClickListener(v -> ((Activity) getContext()).onBackPressed());
    }

    public void setOnTrimVideoListener(unnamed.VideoTrimListener listener) {
        this.listener = listener;
    }

    /** Shows the video; the range starts as its first MAX_TRIM_MS. */
    public void setVideoUri(Uri uri, boolean isBackgroundVideo) {
        this.videoUri = uri;
        this.isBackgroundVideo = isBackgroundVideo;
        String path = FileUtils2.addFilePrefix(uri.toString()).replace("file://", "");
        DurationReader reader = new DurationReader(new AndroidFileReader(getContext()));
        try {
            reader.read(new AudioSource(path));
            // The reader's duration is divided by 1000 to give milliseconds. The editor divides
            // the same reader's value by 1,000,000 to get seconds, so the value is in
            // microseconds.
            durationMs = reader.getDuration() / 1000;
        } catch (IOException e) {
            // When the reader throws, the duration comes from FileUtils2.getUriDuration on the
            // same path instead.
            durationMs = FileUtils2.getUriDuration(getContext(), Uri.fromFile(new File(path)));
        }
        // Both bars share one scale, so a progress value is a time in milliseconds from the start
        // of the video.
        startBar.setMax((int) durationMs);
        endBar.setMax((int) durationMs);
        startBar.setProgress(0);
        // A video shorter than MAX_TRIM_MS starts fully selected. For example, 12000 ms gives the
        // range 0–12000, while 90000 ms gives 0–30000.
        endBar.setProgress((int) Math.min(durationMs, MAX_TRIM_MS));
        showRange();
        videoView.setVideoURI(Uri.fromFile(new File(path)));
    }

    private void showRange() {
        // Locale.US keeps a dot as the decimal mark. For example, 1500 and 31500 show as "1.5 s -
        // 31.5 s".
        rangeText.setText(String.format(Locale.US, "%.1f s - %.1f s", startBar.getProgress() / 1000f, endBar.getProgress() / 1000f));
    }

    /** Writes the chosen range to a new file with FFmpeg. */
    public void trim() {
        // With no video or no listener to report to, no job starts.
        if (videoUri == null || listener == null) {
            return;
        }
        String input = FileUtils2.addFilePrefix(videoUri.toString()).replace("file://", "");
        final String output = FileUtils2.getAppDirectory(BusinessCardApplication.bgVideoFolder, getContext())
                + File.separator + FileUtils2.generateUniqueFileName("trim_video") + ".mp4";
        long start = startBar.getProgress();
        long length = endBar.getProgress() - start;
        // -t is the clip's length, not its end time, and both times are seconds with three
        // decimals. For example, start 2500 and end 12500 give -ss 2.500 -t 10.000. -y lets ffmpeg
        // overwrite the output.
        String[] command = {"-y", "-ss", String.format(Locale.US, "%.3f", start / 1000f), "-i", input,
                "-t", String.format(Locale.US, "%.3f", length / 1000f), output};
        // The listener learns the output path before the job starts.
        listener.showTrimmingDialog(output);
        // Reset for each run, so a cancel of an earlier job cannot hide this job's failure.
        trimCancelled = false;
        executionId = FFmpeg.executeAsync(command, new ExecuteCallback() {
            @Override
            public void apply(long id, int returnCode) {
                // Runs for success, failure and cancel alike, so a later cancelTrim has nothing to
                // stop.
                executionId = -1;
                if (returnCode == 0 && listener != null) {
                    listener.handleTrimmedVideo(output, true);
                } else if (!trimCancelled && listener != null) {
                    // A failed trim leaves no usable file: the dialog closes and the user is told.
                    new File(output).delete();
                    VideoTrimmerActivity.dismissProgressDialog();
                    Toast.makeText(getContext(), R.string.err_process_video, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /** Stops a running trim. */
    public void cancelTrim() {
        // Only a running job is cancelled. The flag is raised before the cancel, so the callback
        // that follows already sees it.
        if (executionId != -1) {
            trimCancelled = true;
            FFmpeg.cancel(executionId);
        }
    }

    public void reset() {
        videoView.stopPlayback();
    }

    public void release() {
        cancelTrim();
        videoView.stopPlayback();
    }

    public void onPause() {
        videoView.pause();
    }

    public void onResume() {
        if (restoreState && videoUri != null) {
            restoreState = false;
            // After a restore, the preview returns to the chosen start of the range.
            videoView.seekTo(startBar.getProgress());
        }
    }

    public void setRestoreState(boolean restoreState) {
        this.restoreState = restoreState;
    }
}
