/*
 * Each ColorSwatch is bound to a cell: a null swatch gets a flat grey card, any other a
 * GradientDrawable built from its colours and gradient type. A tap acts only when the listener is
 * ObCShapeMainActivity. A usable swatch is recorded in selectedItem and selectedPosition, the
 * activity removes its colour picker and applies the gradient, and every cell is rebound so the
 * border and tick move. selectedPosition starts at -1, so no cell is marked until a tap or an
 * outside assignment.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talrono.obshapecrop.ui.activity.ObCShapeMainActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The gradient tab's list: a null entry opens the gradient picker, the others apply their
 * gradient; a locked one (not free, not ad free) asks for the ad instead.
 */
public class ColorPickerAdapter extends RecyclerView.Adapter<ColorPickerAdapter.Holder> {
    public final ArrayList<ColorSwatch> items;
    public final ColorPickerListener listener;
    public ColorSwatch selectedItem;
    public int selectedPosition = -1;

    /**
     * The context is not kept; cells are inflated from the parent's context.
     */
    public ColorPickerAdapter(Context context, ArrayList<ColorSwatch> items, ColorPickerListener listener) {
        this.items = items;
        this.listener = listener;
    }

    /**
     * Both must be non-null, with the same gradient type and element-wise equal colour arrays. The
     * radius is not compared, so swatches that differ only in radius count as equal. Two nulls do
     * not.
     */
    public boolean isSameColor(ColorSwatch a, ColorSwatch b) {
        return a != null && b != null && a.getGradientType() == b.getGradientType()
                && Arrays.equals(a.getColorArray(), b.getColorArray());
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.ob_cs_bg_color_list, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final ColorSwatch item = items.get(position);
        // Copied so the anonymous click listener can use it; it holds the position as of this
        // bind.
        final int pos = position;
        if (item == null) {
            holder.card.setBackground(null);
            holder.card.setCardBackgroundColor(0xFF9E9E9E);
        } else {
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, item.getColorArray());
            // Type 1 maps to radial and 2 to sweep; any other value, 0 included, maps to linear.
            drawable.setGradientType(item.getGradientType() == 1 ? GradientDrawable.RADIAL_GRADIENT
                    : item.getGradientType() == 2 ? GradientDrawable.SWEEP_GRADIENT : GradientDrawable.LINEAR_GRADIENT);
            // GradientDrawable uses the radius only for the radial type; linear and sweep ignore
            // it.
            drawable.setGradientRadius(item.getGradientRadius());
            holder.card.setBackground(drawable);
        }
        // The border and the tick both follow selectedPosition, so a change of selection needs a
        // rebind to show.
        holder.layout.setBackgroundResource(pos == selectedPosition ? DrawableRes.ob_cs_select_border : DrawableRes.ob_cs_unselect_border);
        holder.selected.setVisibility(pos == selectedPosition ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ColorPickerListener interface is never called here; the listener is only
                // used as the activity.
                if (!(listener instanceof ObCShapeMainActivity)) return;
                ObCShapeMainActivity activity = (ObCShapeMainActivity) listener;
                if (item == null) {
                    // The null cell asks the activity for option 3 instead of applying a colour.
                    activity.onItemSelected(3);
                } else if (item.getIsFree() == 1 || AdFreeFlagStore.getInstance().adFree) {
                    selectedItem = item;
                    selectedPosition = pos;
                    activity.removeColorPicker();
                    activity.setGradientBackground(item);
                    // Rebinds every cell so the old selection loses its border and tick and the
                    // new one gains them.
                    notifyDataSetChanged();
                } else if (AdFreeFlagStore.getInstance().adListener != null) {
                    AdFreeFlagStore.getInstance().adListener.showAd();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** A gradient cell. */
    public static class Holder extends RecyclerView.ViewHolder {
        public final CardView card;
        public final View layout;
        public final ImageView selected;

        public Holder(View view) {
            super(view);
            card = view.findViewById(IdRes.color_picker_view);
            layout = view.findViewById(IdRes.layColor);
            selected = view.findViewById(IdRes.imgSelectRight);
        }
    }
}
