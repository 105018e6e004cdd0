package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Priority;
import com.talrono.obshapecrop.ui.activity.ObCShapeMainActivity;

import java.util.ArrayList;

/** The pattern tab's list: a tap sets the pattern as the tiled background. */
public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.Holder> {
    public final GlideImageLoader imageLoader;
    public final ArrayList<ImageData.Item> items;
    public final ProgressAdListener listener;
    public int selectedPosition = -1;

    public ImageListAdapter(Activity activity, GlideImageLoader imageLoader, ArrayList<ImageData.Item> items, ProgressAdListener listener) {
        this.imageLoader = imageLoader;
        this.items = items;
        this.listener = listener;
    }

    /** Selects the given position, or (DEFAULT_SELECTION) the applied pattern; returns the selected position (0 if none). */
    public int setSelection(int position) {
        if (position == EditorState.DEFAULT_SELECTION) {
            position = -1;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) != null && items.get(i).getOriginalImg() != null && items.get(i).getOriginalImg().equals(EditorState.imageUrl)) {
                    position = i;
                }
            }
        }
        selectedPosition = position;
        return Math.max(position, 0);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(CsLayouts.ob_cs_pattern_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final ImageData.Item item = items.get(position);
        final int pos = position;
        holder.itemView.setBackgroundResource(pos == selectedPosition ? DrawableRes.ob_cs_select_border : DrawableRes.ob_cs_unselect_border);
        imageLoader.loadImage(holder.image, item.getOriginalImg(), null, Priority.HIGH);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(listener instanceof ObCShapeMainActivity)) return;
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

    /** A pattern cell. */
    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public Holder(View view) {
            super(view);
            image = view.findViewById(CsIds.patternImage);
        }
    }
}
