/*
 * Feeds a RecyclerView grid of shape images that mixes three row kinds, chosen per position: a
 * shape cell, a full-width loading row for a null entry, and a full-width refresh row for an item
 * whose imgId is -11. The constructor sizes square cells from the display metrics, then installs a
 * span lookup and a scroll listener on the given RecyclerView. Scrolling toggles scrollListener
 * and asks loadMoreListener for a page once per reset of loadMoreEnabled. Binding loads each
 * shape's image through imageLoader and sends clicks to itemClickListener or adListener, depending
 * on the item's free flag and the store's ad-free flag.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import com.bumptech.glide.Priority;

public class ShapeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "mo1";
    /**
     * Acts as a gate. The scroll listener requests a page only while this is false and then sets
     * it to true, so whatever handles the request must set it back to false to allow the next one.
     */
    public Boolean loadMoreEnabled = true;
    /**
     * Passed unchanged to onLoadMore; the adapter only reads it.
     */
    public Boolean forceRefresh = false;
    public PageListener loadMoreListener;
    /**
     * Enabled or disabled on every scroll by the depth check in onScrolled, and given the current
     * page when the refresh row is tapped.
     */
    public PlayerStateCallback scrollListener;
    public ShapeClickListener itemClickListener;
    /**
     * Both are refreshed from the layout manager on every scroll event and used for the load-more
     * threshold.
     */
    public int lastVisiblePosition;
    public int totalItemCount;

    public AdListener adListener;

    /**
     * Page number handed to onLoadMore and setLevel; the adapter itself only reads it.
     */
    public Integer page = 1;

    public ImageLoader imageLoader;
    /**
     * Held by reference, not copied. A null entry renders as a loading row, and onItemClick
     * receives the whole list.
     */
    public ArrayList<ShapeModel.ShapeItem> items;
    public String categoryName;

    /**
     * These stay 0 when the activity is not valid, which makes onBindViewHolder keep the card size
     * from the inflated layout.
     */
    public float screenWidth = 0;
    public float density = 0;
    public float itemHeight = 0;
    public float itemWidth = 0;

    /**
     * Density-independent values passed with the density and screen width to divideOffsetProduct:
     * 24 for portrait lists, 40 for landscape or image-type lists.
     */
    public float portraitItemDp = 24;
    public float landscapeItemDp = 40;

    public ShapeListAdapter(Activity activity, final ImageLoader imageLoader, RecyclerView stickerListRv, final ArrayList<ShapeModel.ShapeItem> items, String categoryName, Boolean image_data_type) {
        this.imageLoader = imageLoader;
        this.items = items;
        this.categoryName = categoryName;
        // Read once here, so a listener placed on the store later is not seen by this adapter.
        adListener = AdFreeFlagStore.getInstance().adListener;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // screenWidth is read before the validity check, so it is set even for an invalid
        // activity; itemWidth still stays 0 in that case.
        StringUtils.readDisplayMetrics(activity, displayMetrics);
        screenWidth = displayMetrics.widthPixels;

        if (ActivityUtils.isActivityValid(activity)) {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            StringUtils.readDisplayMetrics(activity, displaymetrics);
            screenWidth = displaymetrics.widthPixels;

            DisplayMetrics densityMetrics = new DisplayMetrics();
            StringUtils.readDisplayMetrics(activity, densityMetrics);
            density = densityMetrics.density;

            // Image-type lists always use 40 with factor 4, whatever the orientation. Other lists
            // use 24 with factor 2 in portrait and 40 with factor 4 otherwise; each branch leaves
            // itemWidth at 0 if no screen width was read.
            if (image_data_type) {
                if (screenWidth > 0) {
                    itemWidth = StringUtils.divideOffsetProduct(landscapeItemDp, density, screenWidth, 4f);
                }
            } else {
                if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (screenWidth > 0) {
                        itemWidth = StringUtils.divideOffsetProduct(portraitItemDp, density, screenWidth, 2f);
                    }
                } else {
                    if (screenWidth > 0) { //landscape mode
                        itemWidth = StringUtils.divideOffsetProduct(landscapeItemDp, density, screenWidth, 4f);
                    }
                }
            }
            // Cells are square: the height copies the computed width.
            itemHeight = itemWidth;
        }

        int num = items.size();
        if (stickerListRv != null) {
            // The cast requires the RecyclerView to already use a GridLayoutManager. A null
            // manager skips both the span lookup and the scroll listener.
            final GridLayoutManager layoutManager = (GridLayoutManager) stickerListRv.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Loading (1) and refresh (2) rows take the full span count, so each sits
                        // on its own line, while a shape takes one column; with 3 spans, a shape
                        // uses 1 and a loading row uses 3.
                        switch (getItemViewType(position)) {
                            case 1:
                                return layoutManager.getSpanCount();
                            case 2:
                                return layoutManager.getSpanCount();
                            default:
                                return 1;
                        }
                    }
                });
                stickerListRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        final int visibleItemCount = layoutManager.getChildCount();
                        final int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                        // The first visible position plus the number of attached children gives a
                        // rough scroll depth. First item 15 with 6 children gives 21, which
                        // reaches 20 and enables scrollListener; scrolling back to first item 10
                        // with 6 children gives 16, which disables it.
                        if (visibleItemCount + firstVisibleItem >= 20) {
                            if (scrollListener != null) {
                                scrollListener.setEnabled(true);
                            }
                        } else {
                            if (scrollListener != null) {
                                scrollListener.setEnabled(false);
                            }
                        }

                        totalItemCount = layoutManager.getItemCount();
                        lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                        if (!loadMoreEnabled) {
                            // A page is requested once the last visible position comes within 5 of
                            // the end: with 40 items and last visible position 35, 40 <= 40 calls
                            // onLoadMore(page, forceRefresh).
                            if (totalItemCount <= (lastVisiblePosition + 5)) {
                                if (loadMoreListener != null) {
                                    loadMoreListener.onLoadMore(page, forceRefresh);
                                }
                                // Set even when loadMoreListener is null, so no further request
                                // fires until loadMoreEnabled is set back to false.
                                loadMoreEnabled = true;
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The null entry is checked first, so the imgId lookup below never runs on null.
        if (null == items.get(position)) {
            return 1; // View is a loading item
        }
        // An imgId of -11 makes the row type 2. Any other non-null item, including one with a null
        // imgId, is a shape.
        if (items.get(position) != null && items.get(position).getImgId() != null && items.get(position).getImgId().intValue() == -11) {
            return 2; // View is a refresh item
        }
        return 0; // View is a shape
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        if (viewHolder instanceof ShapeViewHolder) {
            final ShapeViewHolder shapeViewHolder = (ShapeViewHolder) viewHolder;

            final ShapeModel.ShapeItem item = items.get(position);
            if (item != null) {
                // Resizes the card to the square computed in the constructor. When either size is
                // 0, the inflated layout's size is kept.
                if (itemHeight > 0 && itemWidth > 0) {
                    if (shapeViewHolder.cardView != null) {
                        shapeViewHolder.cardView.getLayoutParams().width = (int) itemWidth;
                        shapeViewHolder.cardView.getLayoutParams().height = (int) itemHeight;
                        shapeViewHolder.cardView.requestLayout();
                    }
                }

                // The pro tag is hidden when isFree is 1 or the store reports ad-free; a null
                // isFree counts as not free here.
                if ((item.getIsFree() != null && item.getIsFree() == 1) || AdFreeFlagStore.getInstance().adFree) {
                    shapeViewHolder.proTag.setVisibility(View.GONE);
                } else {
                    shapeViewHolder.proTag.setVisibility(View.VISIBLE);
                }
                if (item.getOriginalImg() != null && item.getOriginalImg().length() > 0) {
                    String originalImg = item.getOriginalImg();
                    try {
                        // The progress bar shows and the preview hides while the image loads into
                        // thumb at high priority, and ShapeImageLoadListener gets the result for
                        // this holder. If loadImage throws, only the progress bar is hidden.
                        shapeViewHolder.progressBar.setVisibility(View.VISIBLE);
                        shapeViewHolder.preview.setVisibility(View.INVISIBLE);
                        imageLoader.loadImage(shapeViewHolder.thumb, originalImg, new ShapeImageLoadListener(shapeViewHolder), Priority.HIGH);
                    } catch (Throwable e) {
                        shapeViewHolder.progressBar.setVisibility(View.GONE);
                    }
                }
                // Each bind sets a new listener, replacing the one from the holder's previous
                // item, and it reports the position captured at bind time.
                shapeViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            // Free or ad-free items go to itemClickListener with the original
                            // image string and the full list; other items call
                            // adListener.showAd(). Nothing happens when itemClickListener is null.
                            if (item.getIsFree() == 1 || AdFreeFlagStore.getInstance().adFree) {
                                itemClickListener.onItemClick(position, item.getOriginalImg(), items);
                            } else {
                                if (adListener != null) {
                                    adListener.showAd();
                                }
                            }
                        }
                    }
                });
            }
        } else if (viewHolder instanceof LoadMoreViewHolder) {
            final LoadMoreViewHolder loadMoreViewHolder = (LoadMoreViewHolder) viewHolder;
            // Tapping the refresh row passes the current page to scrollListener.setLevel.
            loadMoreViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlayerStateCallback onStickerListItemClick = scrollListener;
                    if (onStickerListItemClick != null) {
                        onStickerListItemClick.setLevel(page);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // View types map to holders as getItemViewType assigns them: 0 is a shape, 1 is loading, 2
        // is refresh. Any other type returns null.
        if (viewType == 0) {
            View adAdView = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutRes.ob_cs_shape_image_item, viewGroup, false);
            return new ShapeViewHolder(adAdView);
        }

        // loading view type
        if (viewType == 1) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutRes.ob_cs_view_loading_item, viewGroup, false);
            return new LoadingViewHolder(view);
        }

        // refresh view type
        if (viewType == 2) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutRes.ob_cs_view_refresh_item, viewGroup, false);
            //Here not a circular progress view, but a 'view more' button
            return new LoadMoreViewHolder(view);
        }
        return null;
    }


    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        super.onViewRecycled(viewHolder);

        // Only shape holders load images, so only their thumb and preview have image-loader work
        // to clear before reuse.
        if (viewHolder instanceof ShapeViewHolder) {
            final ShapeViewHolder holder = (ShapeViewHolder) viewHolder;

            // This method is called when a view holder gets recycled in the recycler view.
            imageLoader.clear(holder.thumb);
            imageLoader.clear(holder.preview);
        }
    }

    /**
     * Holds the views of one shape cell, looked up once when the layout is inflated.
     */
    public class ShapeViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public ImageView thumb;
        public ImageView preview;
        public TextView proTag;
        public CardView cardView;

        public ShapeViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(EditorViewIds.progressBar);
            thumb = (ImageView) itemView.findViewById(EditorViewIds.stickerThumb);
            preview = (ImageView) itemView.findViewById(EditorViewIds.stickerPreview);
            proTag = (TextView) itemView.findViewById(EditorViewIds.ic_pro_tag);
            cardView = (CardView) itemView.findViewById(EditorViewIds.mainCardView);
        }
    }

    /**
     * Its progress bar is made visible when the holder is created, so every loading row shows a
     * spinner.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(EditorViewIds.loadMore);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public LoadMoreViewHolder(View loadMoreView) {
            super(loadMoreView);
            ImageView btnLoadMore = (ImageView) loadMoreView.findViewById(EditorViewIds.btnLoadMore);
        }
    }
}
