/*
 * Binds a list of TextToSpeechFile rows into cards and forwards a card tap to
 * audioSelectionListener with the item's id, text and title. The list is held by reference, so
 * code that changes it, as the swipe-delete flow does, must also send the matching notify call.
 * audioSelectionListener is a public field set after construction, and while it is null taps do
 * nothing.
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

/** Rows of the text-to-speech tab: title and text; a tap opens the text for speech. */
public class SpeechAdapter extends RecyclerView.Adapter<SpeechAdapter.SpeechViewHolder> {
    public List<TextToSpeechFile> items;
    public Activity activity;
    public AudioSelectionListener audioSelectionListener;

    public SpeechAdapter(List<TextToSpeechFile> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    @NonNull
    @Override
    public SpeechViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SpeechViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.obaudiopicker_item_tts, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SpeechViewHolder holder, int position) {
        // item is final so the click listener captures this row's own data. Each bind replaces the
        // previous listener on a recycled card.
        final TextToSpeechFile item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.text.setText(item.getData());
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (audioSelectionListener != null) {
                    audioSelectionListener.onPlayerSelected(v, item.getId(), item.getData(), item.getTitle());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count reads the live list, so it must match the list after every add or remove.
        return items.size();
    }

    /** One text row; cardView is the part that moves when swiped. */
    public static class SpeechViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public TextView title;
        public TextView text;

        public SpeechViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardTts);
            title = itemView.findViewById(R.id.txtTtsTitle);
            text = itemView.findViewById(R.id.txtTtsText);
        }
    }
}
