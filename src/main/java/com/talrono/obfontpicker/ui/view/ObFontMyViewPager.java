/*
 * A ViewPager with just the two standard constructors, so layouts can inflate it; it adds no
 * behavior.
 */
package com.talrono.obfontpicker.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** The font picker's tab pager (a plain ViewPager). */
public class ObFontMyViewPager extends ViewPager {
    public ObFontMyViewPager(Context context) {
        super(context);
    }

    public ObFontMyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
