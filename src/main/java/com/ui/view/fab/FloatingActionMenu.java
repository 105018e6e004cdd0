/*
 * A vertical, horizontally centred LinearLayout. The constructor creates menuButton, and
 * onFinishInflate adds it after the children from the layout, so it comes last and sits at the
 * bottom; the other children are hidden at that point. toggle flips opened and shows or hides
 * every child except menuButton.
 */
package com.ui.view.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.digitalvideobusinesscardmaker.R;

/**
 * A menu of FloatingActionButtons that opens upwards: its own menuButton sits at the bottom and
 * toggles the buttons declared inside it in the layout, which stay hidden while it is closed.
 */
public class FloatingActionMenu extends LinearLayout {
    public final FloatingActionButton menuButton;
    /**
     * Starts false, which matches the buttons being hidden after inflation.
     */
    public boolean opened;

    public FloatingActionMenu(Context context) {
        this(context, null);
    }

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        menuButton = new FloatingActionButton(context);
        menuButton.setImageResource(R.drawable.ic_fab_menu);
        menuButton.setBackgroundResource(R.drawable.bg_fab);
        menuButton.setContentDescription("share");
        menuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toggle();
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added only here, so a menu built in code and never inflated has no menu button among its
        // children.
        addView(menuButton);
        setButtonsVisible(false);
    }

    public void toggle() {
        opened = !opened;
        setButtonsVisible(opened);
    }

    /**
     * Walks the current children on each call, so children added after inflation are shown and
     * hidden as well.
     */
    private void setButtonsVisible(boolean visible) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != menuButton) {
                child.setVisibility(visible ? VISIBLE : GONE);
            }
        }
    }
}
