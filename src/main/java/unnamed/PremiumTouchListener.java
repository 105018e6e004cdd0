package unnamed;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the premium screen's feature cards to their own auto-scroll: touches on the list are
 * taken before the list can drag.
 */
public class PremiumTouchListener implements RecyclerView.OnItemTouchListener {
    public final PremiumPurchaseFragment fragment;

    public PremiumTouchListener(PremiumPurchaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        // True for every event, touch-down included, sends all touches to onTouchEvent, which
        // ignores them, so cards can be neither dragged nor tapped.
        return true;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
