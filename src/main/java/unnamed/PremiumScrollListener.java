package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns the premium screen's auto-scrolling feature cards into a loop: once the last card is in
 * view, the list starts again from the first.
 */
public class PremiumScrollListener extends RecyclerView.OnScrollListener {
    public final PremiumPurchaseFragment fragment;

    public PremiumScrollListener(PremiumPurchaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Direction 1 is rightward: once no further scroll is possible, the last card is in view
        // and the list jumps back to the first.
        if (!recyclerView.canScrollHorizontally(1)) {
            recyclerView.scrollToPosition(0);
        }
    }
}
