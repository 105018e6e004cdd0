/*
 * Binds one family's fonts as rows, each drawn in the font's own typeface and marked selected when
 * its URL equals SelectedFontState.fontUrl. A tap records the family position, the font position
 * and the URL in SelectedFontState, and the URL in FontPickerFragment.selectedFontUrl. It then
 * hands the URL and typeface to selectListener and redraws the whole family list so the selection
 * marks move.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.digitalvideobusinesscardmaker.R;

import java.util.ArrayList;

/**
 * The fonts of one family in the font panel, each shown in its own typeface. A tap remembers the
 * font in SelectedFontState and hands its path and typeface to selectListener.
 */
public class FontOptionAdapter extends RecyclerView.Adapter<FontOptionAdapter.OptionHolder> {
    public final Activity activity;
    public final ArrayList<FontItem> fonts;
    public final RecyclerView familyList;
    public final FontPickerFragment.FontListAdapter.FontListViewHolder familyHolder;
    public ImageSelectListener selectListener;

    public FontOptionAdapter(Activity activity, ArrayList<FontItem> fonts, RecyclerView familyList,
                             FontPickerFragment.FontListAdapter.FontListViewHolder familyHolder) {
        this.activity = activity;
        // A null list is replaced by an empty one, so getItemCount returns 0.
        this.fonts = fonts == null ? new ArrayList<FontItem>() : fonts;
        this.familyList = familyList;
        this.familyHolder = familyHolder;
    }

    @Override
    public OptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OptionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_font_option, parent, false));
    }

    @Override
    public void onBindViewHolder(final OptionHolder holder, int position) {
        final FontItem font = fonts.get(position);
        // A new typeface is built at every bind; this adapter keeps no cache.
        final Typeface typeface = typeface(font.getFontUrl());
        // When a font has no display name, its file name is shown instead.
        holder.fontName.setText(font.getFontName() != null ? font.getFontName() : font.getFontFile());
        holder.fontName.setTypeface(typeface);
        holder.fontName.setSelected(font.getFontUrl() != null && font.getFontUrl().equals(SelectedFontState.fontUrl));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, because the holder may have been rebound or
                // moved since it was bound.
                int fontPosition = holder.getBindingAdapterPosition();
                if (fontPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // The family position comes from the family row that holds this nested list.
                SelectedFontState.familyPosition = familyHolder.getBindingAdapterPosition();
                SelectedFontState.fontPosition = fontPosition;
                SelectedFontState.fontUrl = font.getFontUrl();
                FontPickerFragment.selectedFontUrl = font.getFontUrl();
                if (selectListener != null) {
                    selectListener.applyFont(0, font.getFontUrl(), typeface);
                }
                // Redrawing every family row clears the old selection mark in whichever list held
                // it.
                if (familyList.getAdapter() != null) {
                    familyList.getAdapter().notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    /** The typeface of an asset path (fonts/...) or of a file (path or file:// URL). */
    private Typeface typeface(String path) {
        try {
            if (path.startsWith("fonts/")) {
                return Typeface.createFromAsset(activity.getAssets(), path);
            }
            return Typeface.createFromFile(path.replace("file://", ""));
        } catch (Throwable t) {
            return Typeface.DEFAULT;
        }
    }

    /** A font row. */
    public static class OptionHolder extends RecyclerView.ViewHolder {
        public final TextView fontName;

        public OptionHolder(View view) {
            super(view);
            fontName = view.findViewById(R.id.txtFontName);
        }
    }
}
