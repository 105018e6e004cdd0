/*
 * Backs a RecyclerView that mixes color swatches with one row of static options: a null entry in
 * colors becomes a StaticOptionHolder with picker and transparent cards, and any other entry
 * becomes a ColorItemHolder painted in that color. A single selectedPosition, shared by binding
 * and the click handlers, decides which row shows the select border. A click first clears the old
 * row through resetSelection, which uses the recyclerView captured in onAttachedToRecyclerView,
 * then marks the new row, reports to host and calls notifyDataSetChanged. The pro labels and the
 * picker clicks depend on AdFreeFlagStore flags that are read at bind time and at click time.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talrono.obshapecrop.ui.activity.ObCShapeMainActivity;

import java.util.ArrayList;

public class ColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "so1";
    /**
     * Null entries mark where the static options row appears; every other entry is a color int
     * passed to setCardBackgroundColor.
     */
    public final ArrayList<Integer> colors;
    /**
     * Every click handler casts this to ObCShapeMainActivity, so any other host type throws
     * ClassCastException on click; a null host makes swatch and transparent clicks do nothing.
     */
    public final ColorPickerListener host;
    /**
     * Read once from AdFreeFlagStore at construction; picker clicks cast it to ColorPickerCallback
     * when reward ads apply.
     */
    public final AdListener actionListener;
    /**
     * Adapter position of the highlighted row; -1 means no row, which selectColor sets for a null
     * color or a color not in the list.
     */
    public int selectedPosition = 0;
    /**
     * Null until onAttachedToRecyclerView runs, and while it is null resetSelection does nothing.
     */
    public RecyclerView recyclerView;

    public ColorAdapter(Context context, ArrayList<Integer> colors, ColorPickerListener host) {
        this.colors = colors;
        this.host = host;
        actionListener = AdFreeFlagStore.getInstance().adListener;
    }

    /**
     * Clears the highlight directly on the holder now showing selectedPosition, without rebinding
     * and without changing selectedPosition. findViewHolderForAdapterPosition returns null for an
     * off-screen row, so neither branch runs; the notifyDataSetChanged that follows in the click
     * handlers then redraws that row.
     */
    public static void resetSelection(ColorAdapter colorAdapter) {
        final int selectedPosition = colorAdapter.selectedPosition;
        if (selectedPosition >= 0 && colorAdapter.recyclerView != null) {
            final RecyclerView.ViewHolder holder = colorAdapter.recyclerView.findViewHolderForAdapterPosition(selectedPosition);
            if (holder instanceof StaticOptionHolder) {
                StaticOptionHolder staticOptionHolder = (StaticOptionHolder) holder;
                staticOptionHolder.transLayout.setBackgroundResource(DrawableRes.ob_cs_unselect_border);
            } else if (holder instanceof ColorItemHolder) {
                final ColorItemHolder colorItemHolder = (ColorItemHolder) holder;
                colorItemHolder.colorLayout.setBackgroundResource(DrawableRes.ob_cs_unselect_border);
                colorItemHolder.selectedIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Moves the selection without notifying the adapter, so the caller has to refresh the list to
     * show it. Example: with colors [null, RED, BLUE], BLUE gives 2, a color that is absent gives
     * -1 from indexOf, and 9999 gives 0. A color listed twice selects its first occurrence. The
     * new position is returned.
     */
    public int selectColor(Integer color) {
        if (color == null) {
            selectedPosition = -1;
        } else if (color == 9999) {
            selectedPosition = 0;
        } else {
            selectedPosition = colors.indexOf(color);
        }
        return selectedPosition;
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    @Override
    public int getItemViewType(int position) {
        final Integer color = colors.get(position);
        // onCreateViewHolder depends on these two values: 1 for the null options entry and 0 for a
        // color.
        return color == null ? 1 : 0;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ColorItemHolder extends RecyclerView.ViewHolder {
        public final CardView colorCard;
        public final RelativeLayout colorLayout;
        public final ImageView selectedIcon;

        public ColorItemHolder(View v) {
            super(v);
            colorCard = v.findViewById(IdRes.color_picker_view);
            colorLayout = v.findViewById(IdRes.layColor);
            selectedIcon = v.findViewById(IdRes.imgSelectRight);
        }
    }

    /**
     * Inner class holding the row with the solid and canvas picker cards, the transparent option
     * card and two pro label icons.
     */
    public class StaticOptionHolder extends RecyclerView.ViewHolder {
        public final CardView colorPicker, canvasColorPicker, transCard;
        public final RelativeLayout transLayout;
        public ImageView canvasProLabel;
        public ImageView solidProLabel;


        public StaticOptionHolder(View v) {
            super(v);
            colorPicker = v.findViewById(IdRes.cardColorPicker);
            canvasColorPicker = v.findViewById(IdRes.cardCanvasColorPicker);
            transLayout = v.findViewById(IdRes.laySelectTransColor);
            transCard = v.findViewById(IdRes.cardTrans);
            canvasProLabel = v.findViewById(IdRes.proLabelCanvasColorPicker);
            solidProLabel = v.findViewById(IdRes.proLabelSolidColorPicker);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    // Invoked by layout manager to replace the contents of view at this position.
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder uholder, final int position) {
        // onCreateViewHolder only creates these two holder types, so any holder that is not a
        // ColorItemHolder is the StaticOptionHolder cast below.
        if (uholder instanceof ColorItemHolder) {
            final ColorItemHolder holder = (ColorItemHolder) uholder;
            // The unboxing cannot meet null here, because a null entry gets the other view type.
            final int color = colors.get(position);
            holder.colorCard.setCardBackgroundColor(color);

            // show the color card as selected if the selected position is the same as the color position

            if (selectedPosition == position) {
                holder.colorLayout.setBackgroundResource(DrawableRes.ob_cs_select_border);
                holder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.colorLayout.setBackgroundResource(DrawableRes.ob_cs_unselect_border);
                holder.selectedIcon.setVisibility(View.GONE);
            }
            // Set up the simple callback that executes when holder is clicked.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (host != null) {
                        // A click on the swatch that is already selected changes nothing; position
                        // is the value captured when this row was bound.
                        if (selectedPosition != position) {
                            // select this color and deselect the previous one
                            resetSelection(ColorAdapter.this);

                            // The highlight goes onto this holder at once, and then
                            // notifyDataSetChanged rebinds every row from selectedPosition.
                            selectedPosition = position;
                            holder.colorLayout.setBackgroundResource(DrawableRes.ob_cs_select_border);
                            holder.selectedIcon.setVisibility(View.VISIBLE);
                            // selected color was changed
                            ((ObCShapeMainActivity) host).removeColorPicker();
                            ((ObCShapeMainActivity) host).setColorBackground(colors.get(position));
                            notifyDataSetChanged();
                        }
                    }
                }
            });
        } else {
            final StaticOptionHolder holder = (StaticOptionHolder) uholder;

            // The pro labels show only when the app is not ad-free and showRewardAd is set; when
            // the app is ad-free, both labels are hidden.
            if (!AdFreeFlagStore.getInstance().adFree) {
                if (AdFreeFlagStore.getInstance().showRewardAd) {
                    holder.canvasProLabel.setVisibility(View.VISIBLE);
                    holder.solidProLabel.setVisibility(View.VISIBLE);
                } else {
                    holder.canvasProLabel.setVisibility(View.GONE);
                    holder.solidProLabel.setVisibility(View.GONE);
                }
            } else {
                if (!AdFreeFlagStore.getInstance().adFree) {
                    holder.canvasProLabel.setVisibility(View.VISIBLE);
                    holder.solidProLabel.setVisibility(View.VISIBLE);
                } else {
                    holder.canvasProLabel.setVisibility(View.GONE);
                    holder.solidProLabel.setVisibility(View.GONE);
                }
            }
            if (selectedPosition == position) {
                holder.transLayout.setBackgroundResource(DrawableRes.ob_cs_select_border);
            } else {
                holder.transLayout.setBackgroundResource(DrawableRes.ob_cs_unselect_border);
            }

            // When the app is not ad-free and reward ads apply, the request goes to
            // actionListener; otherwise host receives onItemSelected(1). The solid picker below
            // follows the same rule with 2.
            holder.canvasColorPicker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!AdFreeFlagStore.getInstance().adFree) {
                        if (AdFreeFlagStore.getInstance().showRewardAd) {
                            if (actionListener != null) {
                                ((ColorPickerCallback) actionListener).onColorPickerRequested();
                            }
                        } else if (host != null) {
                            ((ObCShapeMainActivity) host).onItemSelected(1);
                        }
                    } else if (!AdFreeFlagStore.getInstance().adFree) {
                        if (actionListener != null) {
                            ((ColorPickerCallback) actionListener).onColorPickerRequested();
                        }
                    } else if (host != null) {
                        ((ObCShapeMainActivity) host).onItemSelected(1);
                    }
                }
            });
            // Selects the transparent option and reports -3 to host. Unlike a swatch click, it
            // does not call removeColorPicker, and a repeat click on the selected row is ignored.
            holder.transCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (host != null) {
                        if (selectedPosition != position) {
                            // select this option and deselect the previous one
                            resetSelection(ColorAdapter.this);
                            selectedPosition = position;
                            holder.transLayout.setBackgroundResource(DrawableRes.ob_cs_select_border);
                            // selected color was changed
                            ((ObCShapeMainActivity) host).onItemSelected(-3);
                            notifyDataSetChanged();
                        }
                    }
                }
            });
            holder.colorPicker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!AdFreeFlagStore.getInstance().adFree) {
                        if (AdFreeFlagStore.getInstance().showRewardAd) {
                            if (actionListener != null) {
                                ((ColorPickerCallback) actionListener).onColorPickerRequested();
                            }
                        } else if (host != null) {
                            ((ObCShapeMainActivity) host).onItemSelected(2);
                        }
                    } else {
                        if (!AdFreeFlagStore.getInstance().adFree) {
                            if (actionListener != null) {
                                ((ColorPickerCallback) actionListener).onColorPickerRequested();
                            }
                        } else {
                            if (host != null) {
                                ((ObCShapeMainActivity) host).onItemSelected(2);
                            }
                        }
                    }
                }
            });
        }

    }

    // Create new views (invoked by layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // create a new view
        if (viewType == 0) {
            final View v = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutRes.ob_cs_bg_color_list, null);
            return new ColorItemHolder(v);
        } else {
            final View v = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutRes.ob_cs_bg_static_options, null);
            return new StaticOptionHolder(v);
        }
    }

}
