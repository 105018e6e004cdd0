/*
 * Shows in-house app promotions as cards in a RecyclerView. The constructor copies the given
 * AppInfo entries into its own list, so later additions or removals on the caller's list do not
 * show up. Binding styles each card's call-to-action button, picks the card image by content type,
 * loads it through the GlideImageLoader and sends both card and button clicks to
 * AdItemClickListener. Recycling clears the pending image load.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.digitalvideobusinesscardmaker.R;
import com.ui.view.MyCardViewNew;

import java.util.ArrayList;

public class InhouseAdAdapter extends RecyclerView.Adapter<InhouseAdAdapter.InhouseAdViewHolder> {

    public Activity activity;
    public ImageLoader imageLoader;
    /**
     * Adapter-owned copy of the entries; positions from onBindViewHolder index this list.
     */
    public ArrayList<AppInfo> items = new ArrayList<>();


    public InhouseAdAdapter(Activity act, ArrayList<AppInfo> items, ImageLoader imageLoader) {
        this.items.addAll(items);
        this.imageLoader = imageLoader;
        this.activity = act;
        int size = items.size();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(InhouseAdViewHolder holder, final int position) {
        try {
            String imgUrl = null;
            final AppInfo calltoActionObject = items.get(position);
            try {
                // Null CTA fields fall back to fixed text and colours. A colour that fails to
                // parse, or a background that is not a GradientDrawable, skips only the remaining
                // styling. The background is mutated first: each card's button has its own colour.
                holder.ctaButton.setTextColor(Color.parseColor(this.items.get(position).getCtaTextColor() != null ? this.items.get(position).getCtaTextColor() : "#FFFFFF"));
                holder.ctaButton.setText(this.items.get(position).getCtaText() != null ? this.items.get(position).getCtaText() : "Install");
                ((GradientDrawable) holder.ctaButton.getBackground().getCurrent().mutate()).setColor(Color.parseColor(this.items.get(position).getCtaBgColor() != null ? this.items.get(position).getCtaBgColor() : "#5FCE4E"));
            } catch (Throwable ex) {
                ex.printStackTrace();
            }

            // Content type 2 takes the animated feature graphic, and any other or null type takes
            // the compressed image. An empty or null URL for the chosen kind leaves imgUrl null
            // with no fallback, so a type-2 item with an empty GIF field passes null to the
            // loader.
            if (calltoActionObject.getContentType() != null && calltoActionObject.getContentType().intValue() == 2) {
                if (calltoActionObject.getFeatureGraphicGif() != null && calltoActionObject.getFeatureGraphicGif().length() > 0) {
                    imgUrl = calltoActionObject.getFeatureGraphicGif();
                }
            } else if (calltoActionObject.getFgCompressedImg() != null && calltoActionObject.getFgCompressedImg().length() > 0) {
                imgUrl = calltoActionObject.getFgCompressedImg();
            }
            ((GlideImageLoader) this.imageLoader).loadImage(holder.iconView, imgUrl, new AdImageLoadCallback(this, holder), false);
            holder.itemView.setOnClickListener(new AdItemClickListener(this, calltoActionObject));
            holder.ctaButton.setOnClickListener(new AdItemClickListener(this, calltoActionObject));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public InhouseAdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the root's XML layout parameters are ignored, so the layout manager
        // supplies default ones.
        return new InhouseAdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_inhouse_ad, null));
    }

    @Override
    public void onViewRecycled(InhouseAdViewHolder holder) {
        super.onViewRecycled(holder);
        // Clears the icon's pending Glide load so a late result cannot land on the card after it
        // is reused for another position.
        if (imageLoader != null) {
            ((GlideImageLoader) imageLoader).clear(holder.iconView);
        }
    }

    public static class InhouseAdViewHolder extends RecyclerView.ViewHolder {
        public TextView ctaButton;
        public ImageView iconView;
        public ProgressBar progressBar;

        public InhouseAdViewHolder(View view) {
            super(view);
            this.ctaButton = (TextView) view.findViewById(R.id.btnInstall);
            this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            this.iconView = (ImageView) view.findViewById(R.id.imageView);
            this.iconView.setVisibility(View.VISIBLE);
            ((MyCardViewNew) view.findViewById(R.id.myCardViewAdLay)).setAspectRatio(2.048f, 1024.0f, 500.0f);
        }
    }
}
