/*
 * RecyclerView adapter for a grid of files, where a null entry stands for an "add new" card.
 * getItemViewType maps each entry to type 0 or 1, and onCreateViewHolder inflates the matching
 * card. onBindViewHolder sizes the card, starts a thumbnail load for a file and wires the click
 * callbacks to itemListener. One square cell size is worked out in the constructor from the screen
 * width and density, and every card shares it. The adapter holds the caller's list itself, so the
 * caller must send RecyclerView change notifications whenever that list changes.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.digitalvideobusinesscardmaker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;

public class FileGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Width inputs for the cell-size calculation: 32 is used for the portrait three-column grid,
     * and maxColumnWidth's 48 for the five-column grids.
     */
    public float minColumnWidth = 16 * 2.0f;
    public float maxColumnWidth = 16 * 3.0f;
    public ImageLoader imageLoader;
    public List<File> productList = new ArrayList<>();
    public ImageSelectListener adHelper;
    /**
     * Stays 0 when the activity is invalid or the screen width is not positive, and binding then
     * leaves each card at its layout size.
     */
    public float itemWidth = 0.0f;
    public float itemHeight = 0.0f;
    public float screenWidth = 0.0f;
    public float screenHeight = 0.0f;
    public ItemClickListener itemListener;

    @Override
    public int getItemCount() {
        return this.productList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null means the add-new card (type 1) and any file means type 0; several nulls in the
        // list each get their own add-new card.
        return this.productList.get(position) == null ? 1 : 0;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        super.onViewRecycled(viewHolder);
        // Only file cards carry a thumbnail, so add-new holders need no clearing. The loader must
        // be a GlideImageLoader here and in binding, or the cast throws ClassCastException.
        if (viewHolder instanceof MyArtViewHolder) {
            MyArtViewHolder myArtViewHolder = (MyArtViewHolder) viewHolder;
            ((GlideImageLoader) this.imageLoader).clear(myArtViewHolder.thumbView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof MyArtViewHolder) {
            final MyArtViewHolder holder = (MyArtViewHolder) viewHolder;
            File file = this.productList.get(position);
            // Both sizes must be positive, and since the constructor copies width into height this
            // comes down to a positive width. requestLayout is needed because editing the existing
            // LayoutParams in place does not by itself start a new measure pass.
            if (this.itemHeight > 0.0f && this.itemWidth > 0.0f) {
                holder.cardView.getLayoutParams().width = (int) this.itemWidth;
                holder.cardView.getLayoutParams().height = (int) this.itemHeight;
                holder.cardView.requestLayout();
            }
            String imagePath = null;
            // The path is used only if it is non-empty; otherwise the spinner is hidden at once
            // and no load starts.
            if (file.getAbsolutePath() != null && file.getAbsolutePath().length() > 0) {
                imagePath = file.getAbsolutePath();
            }
            if (imagePath != null) {
                // The spinner shows until the listener below reports success or failure, and it is
                // hidden in either case.
                holder.progressBar.setVisibility(View.VISIBLE);
                ImageLoadListener imageListener = new ImageLoadListener() {
                    @Override
                    public boolean onLoadFailed(GlideException exception, Object model, Target target, boolean isFirstResource) {
                        holder.progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        Drawable drawable = (Drawable) resource;
                        holder.progressBar.setVisibility(View.GONE);
                        return false;
                    }
                };
                ((GlideImageLoader) this.imageLoader).loadImage(holder.thumbView, FileUtils2.addFilePrefix(imagePath), imageListener, false);
            } else {
                holder.progressBar.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // -1 is RecyclerView.NO_POSITION, the position of a holder whose item was
                    // removed or is not yet laid out, so such taps are ignored. The file is read
                    // from the list at tap time and passed through FileUtils2.addFilePrefix.
                    if (FileGridAdapter.this.itemListener != null && holder.getBindingAdapterPosition() != -1) {
                        FileGridAdapter.this.itemListener.onItemClick(holder.getBindingAdapterPosition(), FileUtils2.addFilePrefix(FileGridAdapter.this.productList.get(holder.getAdapterPosition()).getAbsolutePath()));
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (FileGridAdapter.this.itemListener != null && holder.getBindingAdapterPosition() != -1) {
                        FileGridAdapter.this.itemListener.onItemChecked(holder.getBindingAdapterPosition(), Boolean.TRUE);
                    }
                    // Returning true consumes the long press, so the ordinary click listener does
                    // not also fire for it.
                    return true;
                }
            });
        } else if (viewHolder instanceof AddNewViewHolder) {
            final AddNewViewHolder addNewViewHolder = (AddNewViewHolder) viewHolder;
            if (this.itemHeight > 0.0f && this.itemWidth > 0.0f) {
                addNewViewHolder.cardView.getLayoutParams().width = (int) this.itemWidth;
                addNewViewHolder.cardView.getLayoutParams().height = (int) this.itemHeight;
                addNewViewHolder.cardView.requestLayout();
            }
            // 8 and 0 are View.GONE and View.VISIBLE: the label is removed for purchased users and
            // shown to everyone else.
            if (AppPrefs.getInstance().isPurchased()) {
                addNewViewHolder.proLabel.setVisibility(8);
            } else {
                addNewViewHolder.proLabel.setVisibility(0);
            }
            addNewViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (FileGridAdapter.this.itemListener != null) {
                        // Uses the onItemClick overload that takes a view, and passes 0 whatever
                        // the card's position.
                        FileGridAdapter.this.itemListener.onItemClick(addNewViewHolder.cardView, 0);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Type 0 inflates a file card; any other type, including 1, inflates the add-new card.
        return viewType == 0 ? new MyArtViewHolder(StringUtils.inflateLayout(viewGroup, R.layout.card_my_art, viewGroup, false)) : new AddNewViewHolder(StringUtils.inflateLayout(viewGroup, R.layout.card_add_new, viewGroup, false));
    }

    public FileGridAdapter(Activity context, ImageLoader imageLoader, List<File> list, Boolean wideLayout) {
        this.imageLoader = imageLoader;
        this.productList.clear();
        // Keeps the caller's list, not a copy.
        this.productList = list;
        if (ActivityUtils.isActivityValid(context)) {
            this.screenWidth = AppLog.getScreenWidth(context);
            this.screenHeight = AppLog.getScreenHeight(context);
            // wideLayout must not be null, because unboxing null throws NullPointerException. Wide
            // layouts and landscape both use 48 with 5.0f, and only portrait without wideLayout
            // uses 32 with 3.0f. For example, a portrait, non-wide activity calls
            // divideOffsetProduct(32, density, screenWidth, 3).
            if (wideLayout.booleanValue()) {
                if (this.screenWidth > 0.0f) {
                    this.itemWidth = StringUtils.divideOffsetProduct(this.maxColumnWidth, AppLog.getDensity(context), this.screenWidth, 5.0f);
                }
            } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (this.screenWidth > 0.0f) {
                    this.itemWidth = StringUtils.divideOffsetProduct(this.minColumnWidth, AppLog.getDensity(context), this.screenWidth, 3.0f);
                }
            } else if (this.screenWidth > 0.0f) {
                this.itemWidth = StringUtils.divideOffsetProduct(this.maxColumnWidth, AppLog.getDensity(context), this.screenWidth, 5.0f);
            }
            // Cells are square: the height copies the width, including 0 when no width was
            // computed.
            this.itemHeight = this.itemWidth;
        }
        list.size();
    }

    /**
     * Non-static inner class, so each instance belongs to an adapter. It looks up the card and pro
     * label views once, when it is created.
     */
    public class AddNewViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public TextView proLabel;

        public AddNewViewHolder(View view) {
            super(view);
            this.cardView = view.findViewById(R.id.btnAddNew);
            this.proLabel = view.findViewById(R.id.proLable);
        }
    }

    /**
     * Looks up the file card's views once, when it is created, so binding does not repeat the
     * findViewById calls.
     */
    public static class MyArtViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public ImageView thumbView;
        public ProgressBar progressBar;

        public MyArtViewHolder(View view) {
            super(view);
            this.thumbView = view.findViewById(R.id.stickerThumb);
            this.progressBar = this.itemView.findViewById(R.id.progressBar);
            this.cardView = view.findViewById(R.id.tagItem);
        }
    }
}
