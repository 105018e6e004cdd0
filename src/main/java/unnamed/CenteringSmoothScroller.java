/*
 * Smooth scroller for a RecyclerView that moves a found target view by the offset
 * ScrollOffsetHelper computes. It uses a fixed per-pixel speed and caps the scroll time at 100 ms.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CenteringSmoothScroller extends CustomSmoothScroller {
    public final ScrollOffsetHelper helper;

    public CenteringSmoothScroller(ScrollOffsetHelper helper, Context context) {
        super(context);
        this.helper = helper;
    }

    @Override
    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // 100 ms per inch of density, so at 400 dpi each pixel takes 0.25 ms.
        return (100f / displayMetrics.densityDpi);
    }

    @Override
    public int calculateTimeForScrolling(int dx) {
        return Math.min(100, super.calculateTimeForScrolling(dx));
    }

    @Override
    public void onTargetFound(View targetView, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
        int[] ofs = helper.calculateDistanceToTarget(helper.recyclerView.getLayoutManager(), targetView);
        int dx = ofs[0];
        int dy = ofs[1];
        int time = this.calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)));
        // Only a positive duration updates the action; otherwise the action is left as it was.
        if (time > 0) {
            action.update(dx, dy, time, this.mDecelerateInterpolator);
        }
    }
}
