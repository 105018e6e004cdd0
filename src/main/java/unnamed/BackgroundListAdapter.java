/*
 * Binds each BackgroundImage to a card_background_video tile. The thumbnail loads at high
 * priority, and the lock shows unless the item is unlocked. The caller sets isFree for the whole
 * catalog and sets itemClickListener; bind time reads isFree and tap time reads itemClickListener.
 * The adapter keeps the caller's list rather than a copy, so changes to that list show only after
 * a notify call.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Priority;
import com.digitalvideobusinesscardmaker.R;

import java.util.ArrayList;

/**
 * Grid of one catalog's backgrounds: each thumbnail, with a lock on those the user may not use
 * (catalog not free, item not free, user not premium). A tap goes to itemClickListener with the
 * position and the item.
 */
public class BackgroundListAdapter extends RecyclerView.Adapter<BackgroundListAdapter.Holder> {
    public final Activity activity;
    public final ImageLoader imageLoader;
    public final ArrayList<BackgroundImage> images;
    /**
     * While null, taps on tiles are ignored.
     */
    public ItemClickListener itemClickListener;
    public boolean isFree;

    public BackgroundListAdapter(Activity activity, ImageLoader imageLoader, ArrayList<BackgroundImage> images) {
        this.activity = activity;
        this.imageLoader = imageLoader;
        this.images = images;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_background_video, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final BackgroundImage image = images.get(position);
        imageLoader.loadImage(holder.thumbnail, image.getwebThumbnailImg(), null, Priority.HIGH);
        // Unlocked if any one of these holds: the whole catalog is free, this item's is_free is 1,
        // or the user has purchased. Example: catalog not free, is_free 0, no purchase gives a
        // visible lock; add a purchase and the lock is gone. The null check stops a missing
        // is_free from unboxing and throwing.
        boolean unlocked = isFree || (image.getIsFree() != null && image.getIsFree() == 1) || AppPrefs.getInstance().isPurchased();
        // Visibility is set on every bind because a recycled holder keeps the lock state of its
        // last item.
        holder.lock.setVisibility(unlocked ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured at bind, so it stays
                // correct after inserts or moves. NO_POSITION means the item is being removed, and
                // the tap is dropped.
                int pos = holder.getAdapterPosition();
                if (itemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(pos, images.get(pos));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    /** One tile: thumbnail and lock. */
    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        public final ImageView lock;

        public Holder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imgBackground);
            lock = itemView.findViewById(R.id.imgLock);
        }
    }
}
