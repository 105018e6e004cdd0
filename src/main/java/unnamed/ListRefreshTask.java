package unnamed;

import com.talrono.obshapecrop.ui.activity.ObCShapeListActivity;

/** Adds the refresh row (imgId -11) at the end of the shape list, once, so a failed page can be asked again. */
public class ListRefreshTask implements Runnable {
    public final ObCShapeListActivity activity;

    public ListRefreshTask(ObCShapeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // With no rows or no adapter there is nothing to follow, so an empty list never gets a
        // refresh row.
        if (activity.items == null || activity.adapter == null || activity.items.isEmpty()) return;
        ShapeModel.ShapeItem last = activity.items.get(activity.items.size() - 1);
        // Checking the last row keeps a repeated call from adding a second refresh row.
        if (last != null && last.getImgId() != null && last.getImgId() == -11) return;
        activity.items.add(new ShapeModel.ShapeItem(-11));
        // After the add, size 21 gives position 20.
        activity.adapter.notifyItemInserted(activity.items.size() - 1);
    }
}
