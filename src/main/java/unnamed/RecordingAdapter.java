/*
 * Binds a list of RecordingItem rows into a RecyclerView using the obaudiopicker_item_recording
 * layout. Each bind sets the title and duration text and puts a click listener on the card. That
 * listener passes the recording's data path, title and duration to the listener field. The
 * listener is set from outside after construction, and taps while it is null are ignored. The list
 * is held by reference, so code that adds or removes items must notify the adapter itself.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.digitalvideobusinesscardmaker.R;

import java.util.List;

/** Rows of the recordings tab: title and duration; a tap opens the recording in the editor. */
public class RecordingAdapter extends RecyclerView.Adapter<RecordingAdapter.ViewHolder> {
    public List<RecordingItem> items;
    public Activity activity;
    public AudioSelectionListener listener;

    public RecordingAdapter(List<RecordingItem> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.obaudiopicker_item_recording, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final RecordingItem item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.duration.setText(item.getDuration());
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, item.getData(), item.getTitle(), item.getDuration());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** One recording row; cardView is the part that moves when swiped. */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public TextView title;
        public TextView duration;

        public ViewHolder(View itemView) {
            super(itemView);
            // Clicks are handled on cardRecording, not on the row's root view.
            cardView = itemView.findViewById(R.id.cardRecording);
            title = itemView.findViewById(R.id.txtRecordingTitle);
            duration = itemView.findViewById(R.id.txtRecordingDuration);
        }
    }
}
