/*
 * RecyclerView adapter over pattern images. Each bind draws a selected or unselected border and
 * starts a high-priority load into the cell, handing the holder to HideOnLoadListener.
 * selectedPosition is the state shared by setSelection, binding and taps. A tap applies the
 * pattern through the listener when that is the shape-crop activity, then rebinds every cell so
 * the border moves.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Priority;
import com.talrono.obshapecrop.ui.activity.ObCShapeMainActivity;

import java.util.ArrayList;

/** The pattern tab's list: a tap sets the pattern as the tiled background. */
public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ViewHolder> {
    public final GlideImageLoader imageLoader;
    public final ArrayList<ImageData.Item> items;
    public final ProgressAdListener listener;
    /**
     * -1 means no cell has the selected border.
     */
    public int selectedPosition = -1;

    public ImageListAdapter(Activity activity, GlideImageLoader imageLoader, ArrayList<ImageData.Item> items, ProgressAdListener listener) {
        this.imageLoader = imageLoader;
        this.items = items;
        this.listener = listener;
    }

    /** Selects the given position, or (DEFAULT_SELECTION) the applied pattern; returns the selected position (0 if none). */
    public int setSelection(int position) {
        // DEFAULT_SELECTION means: find the pattern whose URL equals EditorState.imageUrl.
        if (position == EditorState.DEFAULT_SELECTION) {
            position = -1;
            // The loop does not break, so with duplicate URLs the last match wins; null items and
            // null URLs are skipped.
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) != null && items.get(i).getOriginalImg() != null && items.get(i).getOriginalImg().equals(EditorState.imageUrl)) {
                    position = i;
                }
            }
        }
        selectedPosition = position;
        // The stored value may be -1, but the return value is at least 0: no match stores -1 and
        // returns 0.
        return Math.max(position, 0);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(CsLayouts.ob_cs_pattern_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ImageData.Item item = items.get(position);
        // A final copy lets the click listener use the position; each bind sets a new listener
        // with the position current at that bind.
        final int pos = position;
        // Rebinding redraws the border, so after notifyDataSetChanged the previously selected cell
        // loses it.
        holder.itemView.setBackgroundResource(pos == selectedPosition ? DrawableRes.ob_cs_select_border : DrawableRes.ob_cs_unselect_border);
        // Shown on every bind, because a recycled holder may still carry the state of an earlier
        // image.
        holder.progressBar.setVisibility(View.VISIBLE);
        imageLoader.loadImage(holder.image, item.getOriginalImg(), new HideOnLoadListener(this, holder), Priority.HIGH);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unless the listener is ObCShapeMainActivity, a tap does nothing and the
                // selection stays as it was.
                if (!(listener instanceof ObCShapeMainActivity)) return;
                // The selection moves before the pattern is applied; the rebind below then leaves
                // the border on this cell only.
                selectedPosition = pos;
                ((ObCShapeMainActivity) listener).removeColorPicker();
                ((ObCShapeMainActivity) listener).setImageBackground(item.getOriginalImg());
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** A pattern cell: the image, its progress bar while it loads, and the load-error views. */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final ProgressBar progressBar;
        public final ImageView errorImage;
        public final TextView errorText;
        public final View retryButton;

        /**
         * findViewById returns null for any of these ids missing from the inflated layout.
         */
        public ViewHolder(View view) {
            super(view);
            image = view.findViewById(CsIds.patternImage);
            progressBar = view.findViewById(CsIds.patternProgress);
            errorImage = view.findViewById(CsIds.patternErrorImage);
            errorText = view.findViewById(CsIds.patternErrorText);
            retryButton = view.findViewById(CsIds.patternRetry);
        }
    }
}
