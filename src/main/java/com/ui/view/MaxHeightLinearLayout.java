/*
 * applyMaxHeight turns a screen height into a cap by subtracting RESERVED_DP converted to pixels,
 * and onMeasure enforces that cap as an AT_MOST limit. Until applyMaxHeight has run and left a
 * positive value, maxHeight is 0 and measuring is unchanged.
 */
package com.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that never grows taller than its maximum height: the screen height less the
 * room kept for the screen's bars and buttons (RESERVED_DP).
 */
public class MaxHeightLinearLayout extends LinearLayout {
    public static final int RESERVED_DP = 200;
    public int maxHeight;

    public MaxHeightLinearLayout(Context context) {
        super(context);
    }

    public MaxHeightLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyMaxHeight(float screenHeight, Activity activity) {
        // Converts dp to pixels: at a density of 3, 200 dp is 600 px, so a 2000 px screen gives
        // maxHeight 1400.
        float reserved = RESERVED_DP * activity.getResources().getDisplayMetrics().density;
        // Clamped at 0, which onMeasure treats as no cap.
        maxHeight = Math.max(0, Math.round(screenHeight - reserved));
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // An unbounded height, or a larger offered one, is replaced with AT_MOST maxHeight;
            // smaller EXACTLY or AT_MOST limits pass through unchanged.
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || height > maxHeight) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
