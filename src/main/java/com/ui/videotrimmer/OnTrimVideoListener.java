package com.ui.videotrimmer;

import android.net.Uri;

/**
 * What K4LVideoTrimmer tells its host: a trim started, its result file, or its error.
 */
public interface OnTrimVideoListener {
    /**
     * Called before FFmpeg starts.
     */
    void onTrimStarted();

    /**
     * Called only when FFmpeg returns 0.
     */
    void getResult(Uri uri);

    void onError(String message);
}
