/*
 * Disables paging by dragging, while pages can still change through setCurrentItem.
 */
package com.talrono.obshapecrop.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** A ViewPager that changes page only through its tabs, not by swiping. */
public class ObCShapeNonSwipeableViewPager extends ViewPager {
    public ObCShapeNonSwipeableViewPager(Context context) {
        super(context);
    }

    public ObCShapeNonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Never intercepts, so touches go to the page's children.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Ignores touches that reach the pager itself, so a drag never scrolls it.
        return false;
    }
}
