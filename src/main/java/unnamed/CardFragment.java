/*
 * Lists the saved designs and lets the user reopen or manage each one. onAttach builds the
 * BusinessCardDao, onResume reloads every template from it into the shared cards list, and
 * CardAdapter draws its rows straight from that list. Tapping a row serializes the design into an
 * Intent for EditActivity. The row's options button stores the design as the base class's
 * template, opens the sheet from createSampleSheet and adds a delete handler to it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.digitalvideobusinesscardmaker.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.GsonBuilder;
import com.ui.activity.EditActivity;

import java.util.ArrayList;

/**
 * My designs: the saved designs from BusinessCardDao. A tap re-opens a design in EditActivity; its
 * option sheet previews or deletes it.
 */
public class CardFragment extends TemplateFragment {
    public View rootView;
    /**
     * Set in onAttach; onCreateView and openDesign use it, so they assume the fragment is
     * attached.
     */
    public Activity activity;
    public BusinessCardDao templateDao;
    public CardAdapter cardAdapter;
    /**
     * Set on each options tap, before the sheet is built; DeleteCardClickListener receives this
     * fragment.
     */
    public TemplateModel selectedCard;
    /**
     * The one list the adapter indexes into; updateCardList replaces its contents in place rather
     * than swapping the reference.
     */
    public ArrayList<TemplateModel> cards = new ArrayList<>();
    public TextView emptyView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = getActivity();
        this.templateDao = new BusinessCardDao(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_design, container, false);
        emptyView = rootView.findViewById(R.id.txtNoDesigns);
        RecyclerView list = rootView.findViewById(R.id.listMyDesigns);
        list.setLayoutManager(new LinearLayoutManager(activity));
        cardAdapter = new CardAdapter(new GlideImageLoader(activity.getApplicationContext()));
        list.setAdapter(cardAdapter);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so designs saved in EditActivity or deleted from the sheet
        // show up when the screen comes back.
        updateCardList(templateDao.getAllTemplates());
    }

    /** Shows these designs, or the empty message when there are none. */
    public void updateCardList(ArrayList<TemplateModel> list) {
        // Contents are replaced, not appended: calling twice with the same three designs still
        // gives three rows.
        cards.clear();
        cards.addAll(list);
        // Both views are null before onCreateView, so an early call only fills cards and the
        // adapter reads it later.
        if (cardAdapter != null) {
            cardAdapter.notifyDataSetChanged();
        }
        if (emptyView != null) {
            emptyView.setVisibility(cards.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /** Re-opens the design in EditActivity in re-edit mode. */
    public void openDesign(TemplateModel card) {
        Intent intent = new Intent(activity, EditActivity.class);
        intent.putExtra("re_edit_id", card.getReEdit_Id());
        // Only @Expose fields go into the JSON, and NaN or infinite floats are written rather than
        // making Gson throw.
        intent.putExtra("json_obj", new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeSpecialFloatingPointValues().create().toJson(card));
        intent.putExtra("sample_img", card.getSampleImg());
        intent.putExtra("sample_width", card.getWidth());
        intent.putExtra("sample_height", card.getHeight());
        // A null free flag is sent as 0.
        intent.putExtra("is_free", card.getIsFree() != null ? card.getIsFree() : 0);
        intent.putExtra("is_come_from_my_design", true);
        startActivity(intent);
    }

    /** Opens the option sheet (preview, delete) of the design. */
    public void showCardOptions(TemplateModel card) {
        selectedCard = card;
        // template belongs to TemplateFragment and is set before createSampleSheet runs, so the
        // sheet is built for this card.
        template = card;
        BottomSheetDialog sheet = createSampleSheet();
        sheet.findViewById(R.id.btnDeleteCard).setOnClickListener(new DeleteCardClickListener(this, sheet));
        sheet.show();
    }

    /** The rows of my designs: the design's preview, its number and an options button. */
    public class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardHolder> {
        public final GlideImageLoader imageLoader;

        public CardAdapter(GlideImageLoader imageLoader) {
            this.imageLoader = imageLoader;
        }

        @Override
        public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_my_design, parent, false));
        }

        @Override
        public void onBindViewHolder(final CardHolder holder, int position) {
            final TemplateModel card = cards.get(position);
            holder.txtCard.setText(getString(R.string.home_design_number, card.getReEdit_Id()));
            String sample = card.getSampleImg();
            // A null or empty sample path skips the image load.
            if (sample != null && sample.length() > 0) {
                imageLoader.loadImage(holder.imgCard, sample, null);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // card was captured for this position at bind time, so the tap opens the
                    // design shown in this row.
                    openDesign(card);
                }
            });
            holder.btnMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCardOptions(card);
                }
            });
        }

        @Override
        public int getItemCount() {
            return cards.size();
        }

        public class CardHolder extends RecyclerView.ViewHolder {
            public ImageView imgCard;
            public TextView txtCard;
            public View btnMore;

            public CardHolder(View view) {
                super(view);
                imgCard = view.findViewById(R.id.imgCard);
                txtCard = view.findViewById(R.id.txtCardName);
                btnMore = view.findViewById(R.id.btnCardMore);
            }
        }
    }
}
