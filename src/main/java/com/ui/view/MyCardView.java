package com.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

/**
 * A card that keeps the aspect ratio of the design it shows (width / height): it takes the
 * largest size of that ratio that fits the space its parent gives it.
 */
public class MyCardView extends CardView {
    public float ratio = 1.0f;
    public float ratioWidth = 1.0f;
    public float ratioHeight = 1.0f;

    public MyCardView(Context context) {
        super(context);
    }

    public MyCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** ratio = width / height of the design, given with the two sizes it comes from. */
    public void setAspectRatio(float ratio, float width, float height) {
        this.ratio = ratio;
        this.ratioWidth = width;
        this.ratioHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Skipped for a zero, negative, infinite or NaN ratio, or when no width is offered; the
        // card then measures like a plain CardView.
        if (ratio > 0 && !Float.isInfinite(ratio) && !Float.isNaN(ratio) && width > 0) {
            // This is the height that keeps the ratio at full width: a width of 1080 at ratio 1.5
            // gives 720.
            int fitHeight = Math.round(width / ratio);
            // Width shrinks only when the parent bounds the height and the fitted height overflows
            // it. A height of 600 at ratio 1.5 gives a width of 900.
            if (height > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && fitHeight > height) {
                width = Math.round(height * ratio);
                fitHeight = height;
            }
            // Both sizes go down as EXACTLY, so CardView lays out its children at the fitted size.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(fitHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
