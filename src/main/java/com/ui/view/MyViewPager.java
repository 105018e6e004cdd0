package com.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** The app's view pager (the background screen's tabs). */
public class MyViewPager extends ViewPager {
    /**
     * This is the only constructor, so building one in code needs an AttributeSet or null.
     */
    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
