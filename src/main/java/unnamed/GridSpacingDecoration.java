package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Even gaps (SPACING_DP on each side) around the photo picker's grid cells. */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public static final int SPACING_DP = 1;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Rounded to whole pixels: at a density of 2.625, 1 dp gives 3 px.
        int spacing = Math.round(SPACING_DP * parent.getResources().getDisplayMetrics().density);
        // Every side gets the gap, so two neighbouring cells end up 2 × spacing apart.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
