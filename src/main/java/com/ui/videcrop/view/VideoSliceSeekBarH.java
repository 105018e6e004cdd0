package com.ui.videcrop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The crop screen's thumb strip (shows nothing yet). */
public class VideoSliceSeekBarH extends View {
    /** Told of slice changes (nothing is reported yet). */
    public interface SeekBarInterface {
    }

    /**
     * Only the context and attributes are passed on. Nothing is drawn of its own.
     */
    public VideoSliceSeekBarH(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
