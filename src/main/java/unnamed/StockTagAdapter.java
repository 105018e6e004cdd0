/*
 * Builds one plain TextView chip per tag in the given list and binds each chip's text and click.
 * The list is kept as passed, not copied, so whoever changes it must also notify the adapter;
 * getItemCount reads its size on every call. The mode picks the chip size, and a tap hands the tag
 * to whatever tagClickListener holds at that moment.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.digitalvideobusinesscardmaker.R;

import java.util.ArrayList;

/**
 * The search tags of a stock video screen as a row of chips; a tap goes to tagClickListener.
 * Mode 0 is the screen's own tag row, mode 1 the tags of the info dialog (smaller chips).
 */
public class StockTagAdapter extends RecyclerView.Adapter<StockTagAdapter.TagHolder> {
    public final Context context;
    public final ArrayList<String> tags;
    public final int mode;
    public StockTagListener tagClickListener;

    public StockTagAdapter(Context context, ArrayList<String> tags, int mode) {
        this.context = context;
        this.tags = tags;
        this.mode = mode;
    }

    @Override
    public TagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView chip = new TextView(parent.getContext());
        float density = parent.getResources().getDisplayMetrics().density;
        // Mode 1 uses 4 dp and any other mode 8 dp, scaled by density and truncated. At density
        // 2.0 in mode 0 this gives 16 px, so the chip gets 32 px left and right, 16 px top and
        // bottom, and a 16 px margin all round. At density 1.5 in mode 1 it gives 6 px.
        int padding = (int) ((mode == 1 ? 4 : 8) * density);
        chip.setPadding(padding * 2, padding, padding * 2, padding);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(padding, padding, padding, padding);
        chip.setLayoutParams(params);
        chip.setBackgroundColor(ContextCompat.getColor(parent.getContext(), R.color.obStockVidTagColor));
        return new TagHolder(chip);
    }

    @Override
    public void onBindViewHolder(TagHolder holder, int position) {
        final String tag = tags.get(position);
        holder.label.setText(tag);
        // A new listener is set on every bind, so a recycled chip sends its current tag rather
        // than the one it showed before.
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is read at tap time, so a listener set after binding still gets taps;
                // while it is null, taps are ignored.
                if (tagClickListener != null) {
                    tagClickListener.onTagSelected(tag);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    /** One tag chip. */
    public static class TagHolder extends RecyclerView.ViewHolder {
        public final TextView label;

        public TagHolder(TextView label) {
            super(label);
            this.label = label;
        }
    }
}
