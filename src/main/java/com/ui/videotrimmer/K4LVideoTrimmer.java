/*
 * A vertical layout holding a VideoView above Cancel and Save buttons. trim reads the listener,
 * the destination folder and the video uri, so the host sets all three before Save is pressed.
 * trim runs FFmpeg asynchronously, copying the streams and keeping the first maxDuration seconds,
 * and holds the run's id in executionId until the callback fires. destroy cancels a run in
 * progress and drops the listener, so no result reaches a host that has gone.
 */
package com.ui.videotrimmer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.VideoView;

import java.io.File;

import unnamed.ExecuteCallback;
import unnamed.FFmpeg;
import unnamed.TrimmerCancelClickListener;

/**
 * A plain video trimmer: shows the video, Save keeps its first maxDuration seconds in a new file
 * under the destination folder (through FFmpeg), Cancel stops it (TrimmerCancelClickListener).
 */
public class K4LVideoTrimmer extends LinearLayout {
    public VideoView videoView;
    public OnTrimVideoListener onTrimVideoListener;
    public Button cancelButton;
    public Button saveButton;
    public Uri videoUri;
    public String destinationPath;
    /**
     * A length in seconds, passed to FFmpeg as -t.
     */
    public int maxDuration = 30;
    /**
     * -1 means no FFmpeg run is active; trim stores the id, and the callback resets it.
     */
    public long executionId = -1;

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        videoView = new VideoView(context);
        // Height 0 with weight 1, so the video takes the room left above the buttons.
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(context);
        cancelButton = new Button(context);
        cancelButton.setText(android.R.string.cancel);
        saveButton = new Button(context);
        saveButton.setText(android.R.string.ok);
        buttons.addView(cancelButton);
        buttons.addView(saveButton);
        addView(buttons);
        cancelButton.setOnClickListener(new TrimmerCancelClickListener(this));
        saveButton.setOnClickListener(v -> trim());
    }

    public void setOnTrimVideoListener(OnTrimVideoListener listener) {
        this.onTrimVideoListener = listener;
    }

    public void setMaxDuration(int seconds) {
        this.maxDuration = seconds;
    }

    public void setDestinationPath(String path) {
        this.destinationPath = path;
    }

    public void setVideoURI(Uri uri) {
        this.videoUri = uri;
        videoView.setVideoURI(uri);
        videoView.start();
    }

    public void trim() {
        // The file name is made unique by the current time in milliseconds.
        final File output = new File(destinationPath, "trimmed_" + System.currentTimeMillis() + ".mp4");
        // Creates the destination folder if it does not exist yet.
        output.getParentFile().mkdirs();
        onTrimVideoListener.onTrimStarted();
        // -y overwrites any existing output, -t stops after maxDuration seconds, and -c copy
        // copies the streams without re-encoding them.
        String[] command = {"-y", "-i", videoUri.getPath(), "-t", String.valueOf(maxDuration), "-c", "copy", output.getPath()};
        executionId = FFmpeg.executeAsync(command, new ExecuteCallback() {
            @Override
            public void apply(long id, int returnCode) {
                executionId = -1;
                // Nothing is reported after destroy (the listener is null) or for return code 255.
                if (onTrimVideoListener == null || returnCode == 255) {
                    return;
                }
                // 0 counts as success; any other code becomes an error message that includes the
                // code.
                if (returnCode == 0) {
                    onTrimVideoListener.getResult(Uri.fromFile(output));
                } else {
                    onTrimVideoListener.onError("Trim failed with code " + returnCode);
                }
            }
        });
    }

    /** Stops a running trim and lets go of the host. */
    public void destroy() {
        if (executionId != -1) {
            FFmpeg.cancel(executionId);
        }
        onTrimVideoListener = null;
    }
}
