package com.ui.view.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/** A small round action button of a FloatingActionMenu (its icon and background from the layout). */
public class FloatingActionButton extends ImageButton {

    /**
     * FloatingActionMenu uses this constructor to build its own menuButton.
     */
    public FloatingActionButton(Context context) {
        super(context);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
