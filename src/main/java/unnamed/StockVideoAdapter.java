/*
 * Binds stock video items to a RecyclerView in which a null entry becomes a "see more" card and
 * any other entry becomes a video card with a thumbnail and an mm:ss duration. Thumbnails load
 * through imageLoader, cast to GlideImageLoader, at high priority, and are cleared when a video
 * row is recycled. Clicks go to listener: the menu button and the card both call onVideoAction,
 * with true for the menu and false for the card, and the see more card calls onSeeMoreClicked(-2).
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import com.bumptech.glide.Priority;

public class StockVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Public and not set by the constructor; while it is null, every click is ignored.
     */
    public PlayerEventListener listener;
    public ArrayList<StockItem> videos;
    public ImageLoader imageLoader;

    public StockVideoAdapter(Context context, ImageLoader imageLoader, ArrayList<StockItem> videos) {
        this.imageLoader = imageLoader;
        this.videos = videos;
    }


    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        final StockItem item = videos.get(position);
        if (item == null) {
            // -2 marks a null item, and onCreateViewHolder picks the see more layout for that
            // value.
            return -2;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rv, @SuppressLint("RecyclerView") final int position) {

        if (rv instanceof VideoHolder) {
            VideoHolder holder = (VideoHolder) rv;
            StockItem item = videos.get(position);
            if (item != null) {
                if (item.getPictureId() != null) {
                    // The thumbnail address is a fixed prefix, then the picture id, then a 640x360
                    // JPEG suffix. It is loaded only when an id is present. imageLoader must be a
                    // GlideImageLoader.
                    String url = StringUtils.newBuilderWithText(AppConfig2.STOCK_THUMBNAIL_URL)
                            .append(item.getPictureId())
                            .append("_640x360.jpg")
                            .toString();
                    ((GlideImageLoader) imageLoader).loadImage(holder.thumbnail, url, new ThumbnailCallback(holder), Priority.HIGH);
                }
                if (item.getDuration() != null) {
                    // Hours are dropped. Example: 3725 seconds gives (3725 % 3600) / 60 = 2
                    // minutes and 3725 % 60 = 5 seconds, shown as 02:05.
                    final int minutes = (item.getDuration() % 3600) / 60;
                    final int seconds = item.getDuration() % 60;
                    final String timeString = String.format("%02d:%02d", minutes, seconds);
                    holder.timerText.setText(timeString);
                }
            }
            // item and position are captured at bind time, so a click reports the row as it was
            // last bound.
            holder.menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onVideoAction(true, item, position);
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null)
                        listener.onVideoAction(false, item, position);
                }
            });
        } else if (rv instanceof SeeMoreHolder) {
            SeeMoreHolder holder = (SeeMoreHolder) rv;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The card is disabled for 100 ms, which ignores rapid repeat taps, and then
                    // the listener is called.
                    holder.itemView.setEnabled(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.itemView.setEnabled(true);
                        }
                    }, 100);
                    if (listener != null)
                        listener.onSeeMoreClicked(-2);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == -2) {
            // Inflated against parent with attachToRoot false, so the layout params come from the
            // RecyclerView while the RecyclerView itself adds the view.
            view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.ob_stock_vid_card_see_more, parent, false);
            return new SeeMoreHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.ob_stock_vid_five_item_video, parent, false);
            return new VideoHolder(view);
        }


    }


    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof VideoHolder) {
            VideoHolder videoHolder = (VideoHolder) holder;
            // Clearing the thumbnail cancels a pending load for the old item, so that image cannot
            // land in the reused view.
            if(imageLoader != null && videoHolder != null) {
                ((GlideImageLoader) imageLoader).clear(videoHolder.thumbnail);
            }
        }
    }

    public class VideoHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public ImageView menuButton;
        public ProgressBar progressBar;
        public TextView timerText;

        public VideoHolder(View itemView) {
            super(itemView);
            this.progressBar = itemView.findViewById(VideoIdRes.progressBar);
            this.thumbnail = itemView.findViewById(VideoIdRes.stickerThumb);
            this.menuButton = itemView.findViewById(VideoIdRes.btnMenu);
            this.timerText = itemView.findViewById(VideoIdRes.txtTimer);
        }
    }

    public class SeeMoreHolder extends RecyclerView.ViewHolder {

        public SeeMoreHolder(View itemView) {
            super(itemView);
            CardView seeMoreButton = itemView.findViewById(VideoIdRes.btnSeeMore);
        }
    }

}
