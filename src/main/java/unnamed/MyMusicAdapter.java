/*
 * The adapter keeps allItems as the full list and shows filteredItems, a separate list that
 * filter() rebuilds. Every row position refers to filteredItems, so a tap always reports the song
 * that is shown. Each row gets its own click listener that sends the song's file path, title and
 * duration to selectionListener.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The My music tab's list of device songs (title, artist, duration). filter() keeps the songs
 * whose title or artist contains the text; a tap goes to selectionListener.onItemClick.
 */
public class MyMusicAdapter extends RecyclerView.Adapter<MyMusicAdapter.SongHolder> {
    public Activity activity;
    /**
     * The list given to the constructor. filter() reads it but never changes it.
     */
    public ArrayList<MusicModel> allItems;
    /**
     * Starts as a copy of every song, so the whole list shows before any filter runs.
     */
    public ArrayList<MusicModel> filteredItems = new ArrayList<>();
    public AudioSelectionListener selectionListener;

    public MyMusicAdapter(Activity activity, ArrayList<MusicModel> items) {
        this.activity = activity;
        this.allItems = items;
        filteredItems.addAll(items);
    }

    public void filter(String text) {
        // Both sides are lowercased with the default locale, so matching ignores case. The query
        // "ROCK" becomes "rock" and matches the title "Classic Rock".
        String query = text.toLowerCase(Locale.getDefault());
        filteredItems.clear();
        for (MusicModel music : allItems) {
            // An empty query keeps every song. Otherwise a song stays if its title or album text
            // contains the query.
            if (query.isEmpty() || contains(music.getTitle(), query) || contains(music.getAlbum_name(), query)) {
                filteredItems.add(music);
            }
        }
        // Refreshes the whole list, because any number of rows may have appeared or gone.
        notifyDataSetChanged();
    }

    private static boolean contains(String value, String query) {
        // A null field counts as no match, so a song with no title can still match on its album.
        return value != null && value.toLowerCase(Locale.getDefault()).contains(query);
    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    @Override
    public SongHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SongHolder(LayoutInflater.from(parent.getContext())
                .inflate(AppLayouts.obaudiopicker_item_recycler_category_music_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final SongHolder holder, int position) {
        // Captured as final, so the click reports the song that was bound here, not whatever later
        // sits at this position.
        final MusicModel music = filteredItems.get(position);
        holder.titleView.setText(music.getTitle());
        holder.albumView.setText(music.getAlbum_name());
        holder.durationView.setText(music.getDuration());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing.
                if (selectionListener != null) {
                    selectionListener.onItemClick(v, music.getData(), music.getTitle(), music.getDuration());
                }
            }
        });
    }

    /** One song row. */
    public static class SongHolder extends RecyclerView.ViewHolder {
        public TextView titleView, albumView, durationView;

        public SongHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(AppIds.downloadTitle);
            albumView = itemView.findViewById(AppIds.downloadAlbum);
            durationView = itemView.findViewById(AppIds.downloadDuration);
            // The download button is hidden in these rows.
            itemView.findViewById(AppIds.btnDownloadMusic).setVisibility(View.GONE);
        }
    }
}
