/*
 * RecyclerView adapter for a tag list with paging. A null entry renders as a loading row, a tag
 * with id -11 as a row whose tap calls onPageAppend, and any other tag as a clickable name row. A
 * scroll listener added in the constructor tells loadMoreListener whether the user is past the
 * first ten rows. It also asks loadMoreCallback for the next page near the end of the list.
 * isLoading gates that request, so it fires only after the owner sets the flag to false.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.digitalvideobusinesscardmaker.R;

import java.util.ArrayList;

public class FontTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "kj1";

    public ArrayList<Tag> items = new ArrayList<>();
    private final int VIEW_TYPE_ITEM         = 0;
    private final int VIEW_TYPE_LOADING      = 1;
    private final int VIEW_TYPE_PAGE_APPEND  = 2;
    /**
     * Starts true, so no page is requested until the owner sets it to false. The scroll listener
     * sets it back to true each time it asks for a page.
     */
    public Boolean isLoading=true;
    public Boolean refreshOnLoad=false;
    /**
     * Page number passed to both loadMoreCallback and onPageAppend; this adapter never changes it.
     */
    public Integer currentPage = 1;
    public int itemCount, lastVisiblePos;
    public LoadMoreCallback loadMoreCallback;
    public PageAppendListener loadMoreListener;
    public TagClickListener tagClickListener;
    /**
     * Row threshold for onScrollPastThreshold.
     */
    private final int  PAGE_APPEND=10;


    /**
     * items is kept by reference, not copied. The scroll listener is added only if the
     * RecyclerView already has a layout manager, and that manager must be a LinearLayoutManager or
     * the cast throws. Without it, no paging events are sent.
     */
    public FontTagAdapter(ArrayList<Tag> items, Context context, RecyclerView recyclerView) {
        this.items=items;

        if (recyclerView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        int visibleItemCount=layoutManager.getChildCount();
                        int firstVisibleItemPos=layoutManager.findFirstVisibleItemPosition();
                        // First visible position plus visible row count measures how far down the
                        // user is. For example, 4 visible rows starting at position 6 give 10,
                        // which reaches the threshold and reports true.
                        if (visibleItemCount+firstVisibleItemPos>=PAGE_APPEND) {
                            if(loadMoreListener!=null)
                                loadMoreListener.onScrollPastThreshold(true);
                        }else {
                            if(loadMoreListener!=null)
                                loadMoreListener.onScrollPastThreshold(false);
                        }
                        itemCount=layoutManager.getItemCount();
                        lastVisiblePos=layoutManager.findLastVisibleItemPosition();

                        // Requests the next page when at most five rows remain past the last
                        // visible one: with 20 items and last visible position 15, 20 <= 20
                        // triggers. Setting isLoading right after keeps later scroll events from
                        // requesting again.
                        if (!isLoading && itemCount <= (lastVisiblePos + 5)) {
                            if (loadMoreCallback != null)
                                loadMoreCallback.onLoadMore(currentPage, refreshOnLoad);
                            isLoading=true;
                        }
                    }
                });
            }
        }else{
            Log.i(TAG,"recyclerView getting Null ");
        }
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null marks the loading row and id -11 marks the page-append row; everything else is a
        // tag row.
        return items.get(position) == null ? VIEW_TYPE_LOADING :
                items.get(position)!=null && items.get(position).getId()==-11 ? VIEW_TYPE_PAGE_APPEND : VIEW_TYPE_ITEM;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if(holder instanceof TagViewHolder) {
            final TagViewHolder tagHolder=(TagViewHolder) holder;
            // Tag names must be non-null. An empty name leaves the text view unchanged and turns
            // the click into a no-op.
            final String tagName=items.get(position).getTagName();
            Log.e(TAG,"onBindViewHolder: tagname: "+tagName);
            if(!tagName.isEmpty())
                tagHolder.tagNameView.setText(tagName);
            tagHolder.tagItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.i(TAG,"onClick: adapter tagItemLay");
                    // The position is read at click time, so it follows later moves of the row;
                    // NO_POSITION, for a row being removed, is ignored.
                    if(tagClickListener!=null && tagHolder.getBindingAdapterPosition()!=RecyclerView.NO_POSITION
                            && !tagName.isEmpty())
                        tagClickListener.onTagItemClick(tagHolder.getBindingAdapterPosition(),tagName);
                }
            });

        }else if(holder instanceof RefreshViewHolder){
            RefreshViewHolder refreshHolder=(RefreshViewHolder)holder;
            refreshHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(loadMoreListener!=null)
                        loadMoreListener.onPageAppend(currentPage);
                    else
                        Log.i(TAG,"pageAppendListener getting null.");
                }
            });

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ob_font_card_search_tag, parent, false);
            return new TagViewHolder(view);

        } else if( viewType == VIEW_TYPE_LOADING){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ob_font_view_loading_item, parent, false);
            return new LoadingViewHolder(view);

        }else if(viewType == VIEW_TYPE_PAGE_APPEND){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ob_font_view_refresh_item, parent, false);
            return new RefreshViewHolder(view);
        }
        // Only reached for a view type that getItemViewType never returns.
        return null;
    }

    public class TagViewHolder extends RecyclerView.ViewHolder {
        public TextView tagNameView;
        public LinearLayout  tagItemLayout;

        public TagViewHolder(final View itemView) {
            super(itemView);
            tagNameView = itemView.findViewById(R.id.tagName);
            tagItemLayout = itemView.findViewById(R.id.tagItemLay);
        }
    }

    public class RefreshViewHolder extends RecyclerView.ViewHolder {
        public ImageView loadMoreButton;

        public RefreshViewHolder(final View itemView) {
            super(itemView);
            loadMoreButton = itemView.findViewById(R.id.btnLoadMore);
            // The load-more button is hidden; the row-wide click listener set in onBindViewHolder
            // handles taps instead.
            if(loadMoreButton !=null)
                loadMoreButton.setVisibility(View.GONE);
        }
    }

    /**
     * Binds nothing; onBindViewHolder has no branch for this holder.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View itemView) {
            super(itemView);
            ProgressBar  pb_loadMore = itemView.findViewById(R.id.ob_font_loadMore);

        }
    }

}
