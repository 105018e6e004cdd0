/*
 * Shows font search results in a grid. A family card takes one span, while the loading row and the
 * append row take the full width. The row kind comes from the list itself: null means loading, and
 * catalog id -11 means the append row. When the RecyclerView has a grid manager, the constructor
 * sets the span lookup and a scroll listener that asks selectionListener for nextPage near the
 * end. This class sets isLoading but never clears it, so the owner must reset it and update
 * hasMore and nextPage for further pages to be requested.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.digitalvideobusinesscardmaker.R;

import java.util.ArrayList;

/**
 * The font search results (a grid): each family by name; a null entry is a loading row and a
 * family with catalog id -11 a tap-to-append row. A tap hands the family to itemClickListener.
 * Near the end of the list, while hasMore and not isLoading, selectionListener is asked for
 * nextPage.
 */
public class FontSearchFamilyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_LOADING = 1;
    private static final int VIEW_TYPE_PAGE_APPEND = 2;

    public final Activity activity;
    public final GlideImageLoader imageLoader;
    public final ArrayList<FontFamily> fontFamilies;
    public ItemClickListener itemClickListener;
    public PageAppendListener loadMoreCallback;
    public LoadMoreListener selectionListener;
    public boolean isLoading = false;
    public boolean hasMore = false;
    public int nextPage = 1;

    public FontSearchFamilyAdapter(Activity activity, RecyclerView recyclerView, GlideImageLoader imageLoader,
                                   ArrayList<FontFamily> fontFamilies) {
        this.activity = activity;
        this.imageLoader = imageLoader;
        this.fontFamilies = fontFamilies;
        // The layout manager must be a GridLayoutManager or null. With null, neither the span
        // lookup nor the paging listener is set up.
        final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager != null) {
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 3, a card takes 1 span, and the loading and append rows
                    // take all 3.
                    return getItemViewType(position) == VIEW_TYPE_ITEM ? 1 : layoutManager.getSpanCount();
                }
            });
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView view, int dx, int dy) {
                    // With 20 rows, a last visible position of 15 requests a page (20 <= 20),
                    // while 14 does not (20 <= 19).
                    if (!isLoading && hasMore && layoutManager.getItemCount() <= layoutManager.findLastVisibleItemPosition() + 5) {
                        // isLoading is set before the request, so further scroll events do not ask
                        // again. This also holds when selectionListener is null.
                        isLoading = true;
                        if (selectionListener != null) {
                            selectionListener.onLoadMore(nextPage, hasMore);
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        FontFamily family = fontFamilies.get(position);
        if (family == null) {
            return VIEW_TYPE_LOADING;
        }
        // A family with no catalog id is shown as a normal card.
        return family.getCatalogId() != null && family.getCatalogId() == -11 ? VIEW_TYPE_PAGE_APPEND : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_LOADING) {
            // RecyclerView.ViewHolder is abstract, so the loading and append rows use empty
            // anonymous subclasses.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.ob_font_view_loading_item, parent, false)) { };
        }
        if (viewType == VIEW_TYPE_PAGE_APPEND) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.ob_font_view_refresh_item, parent, false)) { };
        }
        return new FamilyHolder(inflater.inflate(R.layout.ob_font_card_search_family, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Loading rows need no binding.
        if (holder instanceof FamilyHolder) {
            final FontFamily family = fontFamilies.get(position);
            ((FamilyHolder) holder).fontName.setText(family.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap sends the family captured at bind time, with the position read at
                    // tap time.
                    if (itemClickListener != null && holder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                        itemClickListener.onItemClick(holder.getBindingAdapterPosition(), family);
                    }
                }
            });
        } else if (getItemViewType(position) == VIEW_TYPE_PAGE_APPEND) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loadMoreCallback != null) {
                        // nextPage is read at tap time, so it reflects any update the owner made
                        // after this row was bound.
                        loadMoreCallback.onPageAppend(nextPage);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so getItemViewType is never asked for a position.
        return fontFamilies == null ? 0 : fontFamilies.size();
    }

    /** A family card. */
    public static class FamilyHolder extends RecyclerView.ViewHolder {
        public final TextView fontName;

        public FamilyHolder(View view) {
            super(view);
            fontName = view.findViewById(R.id.txtFontName);
        }
    }
}
