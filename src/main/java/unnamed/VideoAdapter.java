/*
 * Wires itself into the given RecyclerView at construction, adding a full-width span rule for
 * grids and a scroll listener that drives paging and the back-to-top state. The videos list is the
 * caller's own object, so entries added or removed there show after a notify call; a null entry
 * becomes a spinner row. Binding loads the thumbnail, writes the length and routes card and menu
 * taps to videoClickListener, and recycling clears the thumbnail.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Priority;

import java.util.ArrayList;

/**
 * The stock video list's grid: a card per video (thumbnail, length, info menu) and a spinner row
 * for a null item (a page being loaded). Scrolled to its end while the last answer told of a next
 * page, it asks pageRequestListener for nextPage; its scroll state goes to videoLoadMoreListener.
 * canLoadMore and isLoading are shared by all instances; the list screen sets them.
 */
public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types chosen in getItemViewType; the span rule and onCreateViewHolder branch on them.
     */
    private static final int TYPE_VIDEO = 0;
    private static final int TYPE_LOADING = 1;

    /**
     * Static, so two adapters share them: once one sets isLoading, the other stops requesting
     * pages until the list screen clears it.
     */
    public static boolean canLoadMore = false;
    public static boolean isLoading = false;

    /**
     * Handed to onLoadMore as is; the adapter never advances it.
     */
    public int nextPage = 1;
    public PageRequestListener pageRequestListener;
    public PlayerEventListener videoClickListener;
    public PlayerStateCallback videoLoadMoreListener;
    public final ImageLoader imageLoader;
    public final ArrayList<StockItem> videos;
    public final boolean isTablet;

    public VideoAdapter(Activity activity, ImageLoader imageLoader, RecyclerView recyclerView, ArrayList<StockItem> videos, boolean isTablet) {
        this.imageLoader = imageLoader;
        this.videos = videos;
        this.isTablet = isTablet;
        // Only for grids: a spinner row takes every column, so with 3 spans a loading position is
        // 3 wide and each card 1.
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_LOADING ? grid.getSpanCount() : 1;
                }
            });
        }
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView list, int dx, int dy) {
                    // GridLayoutManager extends LinearLayoutManager, so grid lists also pass this
                    // check.
                    if (!(list.getLayoutManager() instanceof LinearLayoutManager)) {
                        return;
                    }
                    LinearLayoutManager manager = (LinearLayoutManager) list.getLayoutManager();
                    if (videoLoadMoreListener != null) {
                        // The back-to-top state is on whenever the first visible position is past
                        // 0.
                        videoLoadMoreListener.setEnabled(manager.findFirstVisibleItemPosition() > 0);
                    }
                    // Example: with 20 items and the last visible position at 19, which is at
                    // least 20 - 1, a page is requested; isLoading is set before the call, so
                    // later scroll events ask nothing more until it is cleared.
                    if (canLoadMore && !isLoading && getItemCount() > 0
                            && manager.findLastVisibleItemPosition() >= getItemCount() - 1) {
                        isLoading = true;
                        if (pageRequestListener != null) {
                            pageRequestListener.onLoadMore(nextPage, true);
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Also called by the span rule, so a null entry both selects the spinner holder and spans
        // the full row.
        return videos.get(position) == null ? TYPE_LOADING : TYPE_VIDEO;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOADING) {
            ProgressBar spinner = new ProgressBar(parent.getContext());
            spinner.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new LoadingHolder(spinner);
        }
        // The width is forced to match the parent so the card fills its grid cell.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.ob_stock_vid_five_item_video, parent, false);
        view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        return new VideoHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Spinner rows need no binding.
        if (!(viewHolder instanceof VideoHolder)) {
            return;
        }
        VideoHolder holder = (VideoHolder) viewHolder;
        final StockItem item = videos.get(position);
        // The position as of this bind, reported by both tap handlers.
        final int itemPosition = position;
        if (item.getPictureId() != null) {
            // The thumbnail URL is the configured base plus the picture id plus a fixed size
            // suffix; with no picture id, no load starts.
            String url = AppConfig2.STOCK_THUMBNAIL_URL + item.getPictureId() + "_640x360.jpg";
            imageLoader.loadImage(holder.thumbnail, url, new ThumbnailCallback(holder.progressBar), Priority.HIGH);
        }
        if (item.getDuration() != null) {
            // Duration is taken as seconds and hours are dropped: 3725 gives (3725 % 3600) / 60 =
            // 2 and 3725 % 60 = 5, so "02:05".
            holder.timerText.setText(String.format("%02d:%02d", (item.getDuration() % 3600) / 60, item.getDuration() % 60));
        }
        holder.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoClickListener != null) {
                    // true marks the menu button and false a tap on the card itself, on the same
                    // listener.
                    videoClickListener.onVideoAction(true, item, itemPosition);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoClickListener != null) {
                    videoClickListener.onVideoAction(false, item, itemPosition);
                }
            }
        });
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof VideoHolder) {
            // Clears the loader's work on the thumbnail before the holder is reused for another
            // video.
            imageLoader.clear(((VideoHolder) holder).thumbnail);
        }
    }

    /** A video card. */
    public static class VideoHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        public final ImageView menuButton;
        public final ProgressBar progressBar;
        public final TextView timerText;

        public VideoHolder(View itemView) {
            super(itemView);
            // Ids come from VideoIdRes.
            thumbnail = itemView.findViewById(VideoIdRes.stickerThumb);
            menuButton = itemView.findViewById(VideoIdRes.btnMenu);
            progressBar = itemView.findViewById(VideoIdRes.progressBar);
            timerText = itemView.findViewById(VideoIdRes.txtTimer);
        }
    }

    /** The spinner row of a page being loaded. */
    public static class LoadingHolder extends RecyclerView.ViewHolder {
        /**
         * Holds only the spinner built in onCreateViewHolder.
         */
        public LoadingHolder(View itemView) {
            super(itemView);
        }
    }
}
