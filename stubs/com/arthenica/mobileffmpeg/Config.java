/*
 * Unlike mobile-ffmpeg, where nativeFFmpegCancel calls native code, cancelling here only destroys
 * host ffmpeg processes through FFmpeg.cancel.
 */
package com.arthenica.mobileffmpeg;

import unnamed.FFmpeg;
import unnamed.LogListener;
import unnamed.LogMessage;

/**
 * Stand-in for mobile-ffmpeg's Config (the library is not served), for the FFmpeg replacement
 * unnamed.FFmpeg: holds the log callback, keeps the output of the last run and cancels runs.
 */
public class Config {
    /** Log callback: receives every output line of a run, on the run's background thread. */
    public static LogListener logCallback;

    private static final StringBuffer lastCommandOutput = new StringBuffer();

    /** Returns the output of the last run. */
    public static String getLastCommandOutput() {
        return lastCommandOutput.toString();
    }

    /** Clears the kept output before a new run. */
    public static void clearLastCommandOutput() {
        lastCommandOutput.setLength(0);
    }

    /** Cancels the run with this id, or every running one for 0. */
    public static void nativeFFmpegCancel(long executionId) {
        FFmpeg.cancel(executionId);
    }

    /** Passes one output line to the log callback and keeps it as output of the last run. */
    public static void log(String text) {
        lastCommandOutput.append(text).append('\n');
        LogListener listener = logCallback;
        if (listener != null) {
            listener.apply(new LogMessage(text));
        }
    }
}
