package unnamed;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.digitalvideobusinesscardmaker.R;
import com.ui.obgallarylib.activity.PhotoPickerActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * The photo picker's grid: one cell per photo of the cursor (MediaStore rows with their file
 * path). A tap chooses a photo or takes it back; mode 1 allows up to maxCount photos, numbered in
 * the order chosen, any other mode one photo. Each change is handed to the picker's
 * SelectionState and to the callback.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {

    /** Told of each change of the chosen photos. */
    public interface AdapterCallback {
        default void onSelectionChanged(ArrayList<SelectedItem> selectedItems) {
        }
    }

    public final Activity activity;
    public final int mode;
    public final int rowCount;
    public Cursor cursor;
    public AdapterCallback callback;
    /**
     * Read only in mode 1; any other mode keeps at most one photo whatever this holds.
     */
    public int maxCount = 1;
    /**
     * Kept in the order chosen; each item's count is its 1-based index in this list.
     */
    public final ArrayList<SelectedItem> selectedItems = new ArrayList<>();

    public PhotoAdapter(Activity activity, Cursor cursor, int mode, int rowCount) {
        this.activity = activity;
        this.cursor = cursor;
        this.mode = mode;
        this.rowCount = rowCount;
    }

    /**
     * Chosen photos survive a swap and still match cells by path.
     */
    public void swapCursor(Cursor newCursor) {
        cursor = newCursor;
        notifyDataSetChanged();
    }

    public String getPath(int position) {
        // Null when there is no cursor or the position is past its end; onBindViewHolder then
        // leaves the cell untouched.
        if (cursor == null || !cursor.moveToPosition(position)) {
            return null;
        }
        // Throws if the cursor has no DATA column.
        return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
    }

    public SelectedItem findSelected(String path) {
        for (SelectedItem item : selectedItems) {
            // Path equality is a photo's identity; toggle relies on it so a file is never chosen
            // twice.
            if (item.path.equals(path)) {
                return item;
            }
        }
        return null;
    }

    /** Chooses the photo, or takes it back if it was chosen; false when no more may be chosen. */
    public boolean toggle(String path) {
        SelectedItem selected = findSelected(path);
        if (selected != null) {
            selectedItems.remove(selected);
        } else if (mode != 1) {
            selectedItems.clear();
            selectedItems.add(new SelectedItem(path, 1));
        } else if (selectedItems.size() < maxCount) {
            selectedItems.add(new SelectedItem(path, selectedItems.size() + 1));
        } else {
            // Nothing changed, so there is no redraw and no one is told.
            return false;
        }
        // Renumbers after a removal: with photos numbered 1, 2, 3, taking back 2 leaves 1, 2.
        for (int i = 0; i < selectedItems.size(); i++) {
            selectedItems.get(i).count = i + 1;
        }
        // The whole grid redraws, since any chosen cell's number may have shifted.
        notifyDataSetChanged();
        // SelectionState is told before the callback; hosts other than PhotoPickerActivity get
        // only the callback.
        if (activity instanceof PhotoPickerActivity) {
            ((PhotoPickerActivity) activity).selection.onSelectionChanged();
        }
        if (callback != null) {
            // The callback gets this adapter's own list, not a copy.
            callback.onSelectionChanged(selectedItems);
        }
        return true;
    }

    @Override
    public int getItemCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.obgallerylib_item_photo, parent, false);
        // Cell height is the parent's width over rowCount, e.g. 1080 / 3 = 360 px; Math.max keeps
        // a rowCount of 0 from dividing by zero.
        int size = parent.getWidth() / Math.max(1, rowCount);
        // Before layout the parent's width is 0, and the layout's own height is kept.
        if (size > 0) {
            view.getLayoutParams().height = size;
        }
        return new PhotoHolder(view);
    }

    @Override
    public void onBindViewHolder(final PhotoHolder holder, int position) {
        final String path = getPath(position);
        if (path == null) {
            return;
        }
        Glide.with(activity).load(new File(path)).centerCrop().into(holder.photo);
        SelectedItem selected = findSelected(path);
        // Set both ways, because a recycled holder still shows the previous photo's number.
        holder.count.setVisibility(selected != null ? View.VISIBLE : View.GONE);
        holder.count.setText(selected != null ? String.valueOf(selected.count) : "");
        // Each bind sets a new listener, so the tap always acts on this cell's current path.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // False comes only in mode 1 once maxCount photos are chosen.
                if (!toggle(path)) {
                    Toast.makeText(activity, activity.getString(R.string.obgallerylib_max_count, maxCount), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** A grid cell: the photo and its number when chosen. */
    public static class PhotoHolder extends RecyclerView.ViewHolder {
        public final ImageView photo;
        public final TextView count;

        public PhotoHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.imgPhoto);
            count = itemView.findViewById(R.id.txtPhotoCount);
        }
    }
}
