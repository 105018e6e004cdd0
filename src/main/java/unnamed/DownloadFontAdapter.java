/*
 * Binds each FontFamily to a row. The row shows the family name, in its typeface when one is set,
 * plus a handle image. Row taps and handle touches go out through two optional callbacks that the
 * owner sets after construction. Setting locked before binding swaps the handle image for a lock
 * icon.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.digitalvideobusinesscardmaker.R;

import java.util.ArrayList;

/**
 * The downloads tab's list: each family's name in its typeface with a drag handle. A tap hands
 * the family to itemClickListener; touching the handle hands the row to callbackSearch (drag).
 * In a locked list (paid families for a user who is not premium) the handle shows a lock.
 */
public class DownloadFontAdapter extends RecyclerView.Adapter<DownloadFontAdapter.FamilyHolder> {
    public final Activity activity;
    public final ArrayList<FontFamily> fontFamilies;
    /**
     * Optional; when null, touching the handle does nothing.
     */
    public HolderCallback callbackSearch;
    public ItemClickListener itemClickListener;
    /**
     * Read at bind time, so rows already shown keep their image until they are bound again.
     */
    public boolean locked;

    /** Told when a row's drag handle is touched. */
    public interface HolderCallback {
        void onViewHolderUpdated(RecyclerView.ViewHolder viewHolder);
    }

    public DownloadFontAdapter(Activity activity, ArrayList<FontFamily> fontFamilies) {
        this.activity = activity;
        this.fontFamilies = fontFamilies;
    }

    @Override
    public FamilyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FamilyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ob_font_card_download_font, parent, false));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final FamilyHolder holder, int position) {
        // Captured as final so the click listener hands over the family bound to this row.
        final FontFamily family = fontFamilies.get(position);
        holder.fontName.setText(family.getName());
        // Without a typeface the row keeps whatever typeface the TextView already has.
        if (family.getTypeface() != null) {
            holder.fontName.setTypeface(family.getTypeface());
        }
        if (locked) {
            holder.dragHandle.setImageResource(R.drawable.ic_bg_lock);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is checked at click time, so a row being removed (NO_POSITION)
                // sends no click.
                if (itemClickListener != null && holder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(holder.getBindingAdapterPosition(), family);
                }
            }
        });
        holder.dragHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the first touch-down triggers the callback, once per gesture.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN && callbackSearch != null) {
                    callbackSearch.onViewHolderUpdated(holder);
                }
                // Returning false leaves the touch unconsumed, so the handle still receives the
                // rest of the event.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return fontFamilies == null ? 0 : fontFamilies.size();
    }

    /** A family row. */
    public static class FamilyHolder extends RecyclerView.ViewHolder {
        public final TextView fontName;
        public final ImageView dragHandle;

        public FamilyHolder(View view) {
            super(view);
            fontName = view.findViewById(R.id.txtFontName);
            dragHandle = view.findViewById(R.id.btnDragFont);
        }
    }
}
