/*
 * Binds TemplateModel items to card_sample_img rows in a RecyclerView and loads each sample image
 * through the shared GlideImageLoader. On each bind, the template's width and height decide
 * whether a format label shows. On a tap, the holder's current adapter position is read before
 * clickListener gets the item at that position. When a row is recycled, the loader is told to
 * clear that row's image view before the view is reused.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.digitalvideobusinesscardmaker.R;

import java.util.ArrayList;

/**
 * The template list: each row shows a template's sample image and, where its size is known, its
 * format; a tap goes to clickListener with the row's template.
 */
public class SampleImageAdapter extends RecyclerView.Adapter<SampleImageAdapter.SampleHolder> {
    public Activity activity;
    public GlideImageLoader imageLoader;
    public ArrayList<TemplateModel> items;
    public boolean selectionMode;
    public SampleImageClickListener clickListener;

    public SampleImageAdapter(Activity activity, GlideImageLoader imageLoader, ArrayList<TemplateModel> items) {
        this.activity = activity;
        this.imageLoader = imageLoader;
        this.items = items;
    }

    @Override
    public SampleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SampleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_sample_img, parent, false));
    }

    @Override
    public void onBindViewHolder(final SampleHolder holder, int position) {
        final TemplateModel template = items.get(position);
        // the server's catalog cards carry no size: no format is shown for them
        boolean sized = template.getWidth() > 0 && template.getHeight() > 0;
        holder.txtFormat.setVisibility(sized ? View.VISIBLE : View.GONE);
        if (sized) {
            // Wider than tall counts as landscape, and anything else as portrait. So 1920x1080
            // shows landscape, while 1080x1920 and 1080x1080 both show portrait.
            holder.txtFormat.setText(template.getWidth() > template.getHeight() ? R.string.home_landscape : R.string.home_portrait);
        }
        // Templates with a null or empty sample URL skip the image load.
        if (template.getSampleImg() != null && template.getSampleImg().length() > 0) {
            imageLoader.loadImage(holder.imgSample, template.getSampleImg(), null);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, not taken at bind time, so rows that moved
                // after binding still give the right item. NO_POSITION means the row has no
                // current place in the adapter, and the tap is dropped.
                int adapterPosition = holder.getAdapterPosition();
                if (clickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    clickListener.onItemClick(adapterPosition, items.get(adapterPosition));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onViewRecycled(SampleHolder holder) {
        super.onViewRecycled(holder);
        // Clears the row's image after the base call, so the loader lets go of that view before it
        // shows another template.
        imageLoader.clear(holder.imgSample);
    }

    public static class SampleHolder extends RecyclerView.ViewHolder {
        public ImageView imgSample;
        public TextView txtFormat;

        public SampleHolder(View view) {
            super(view);
            imgSample = view.findViewById(R.id.imgSample);
            txtFormat = view.findViewById(R.id.txtSampleFormat);
        }
    }
}
