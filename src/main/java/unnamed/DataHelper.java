package unnamed;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/** ItemTouchHelper under the names the downloads tab uses: attachTo a list, refreshHolder starts a drag. */
public class DataHelper extends ItemTouchHelper {
    /**
     * Keeps ItemTouchHelper's behaviour and adds only the two aliases below.
     */
    public DataHelper(ItemTouchHelper.Callback callback) {
        super(callback);
    }

    public void attachTo(RecyclerView recyclerView) {
        attachToRecyclerView(recyclerView);
    }

    /**
     * Despite the name, this starts a drag of the holder.
     */
    public void refreshHolder(RecyclerView.ViewHolder viewHolder) {
        startDrag(viewHolder);
    }
}
