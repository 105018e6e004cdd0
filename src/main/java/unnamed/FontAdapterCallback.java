/*
 * Gives ItemTouchHelper the drag rules of the downloads list: rows drag vertically only and never
 * swipe. Each move swaps two entries in the adapter's fontFamilies and tells the adapter, so the
 * data and the rows stay in the same order.
 */
package unnamed;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

/** Drag rules of the downloads tab: rows move up and down (started from their handle), no swipe. */
public class FontAdapterCallback extends ItemTouchHelper.Callback {
    public final DownloadFontAdapter adapter;

    public FontAdapterCallback(DownloadFontAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // With long-press dragging off, a drag begins only when other code starts one on a row.
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        int fromPosition = from.getBindingAdapterPosition();
        int toPosition = to.getBindingAdapterPosition();
        // A holder that is being laid out or removed has no adapter position, and returning false
        // refuses the move.
        if (fromPosition == RecyclerView.NO_POSITION || toPosition == RecyclerView.NO_POSITION) {
            return false;
        }
        // A swap is the same as a move only when the two positions are neighbours, for example 2
        // and 3.
        Collections.swap(adapter.fontFamilies, fromPosition, toPosition);
        adapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
