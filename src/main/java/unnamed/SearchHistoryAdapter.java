/*
 * Shows recent search keywords in a RecyclerView, one card per string. It forwards taps to the
 * listener as item clicks and long presses as delete requests. A scroll listener added in the
 * constructor records the total and last visible positions and sets hasMore back to true near the
 * end of the list. All rows use a single view type backed by KeywordViewHolder.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class SearchHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public static final String TAG = "lj1";
    /**
     * The constructor replaces this list with the caller's own list rather than a copy. Changes
     * the caller makes show up once the adapter is notified.
     */
    public ArrayList<String> keywords = new ArrayList<>();
    public int totalItemCount;
    public int lastVisiblePosition;
    public Boolean hasMore = true;
    public Boolean loading = false;
    public Integer pageNumber = 1;
    public RecentTagListener listener;


    public SearchHistoryAdapter( ArrayList<String> keywords, Context context, RecyclerView recyclerView )
    {
        this.keywords = keywords;
        // With a null RecyclerView, the constructor only logs a message and no scroll tracking is
        // installed.
        if ( recyclerView != null )
        {
            // The cast requires a LinearLayoutManager or a subclass of it. The layout manager must
            // be set before this adapter is built, or scroll tracking is skipped.
            LinearLayoutManager layoutManager = ( LinearLayoutManager ) recyclerView.getLayoutManager();
            if ( layoutManager != null )
            {
                recyclerView.addOnScrollListener( new RecyclerView.OnScrollListener()
                {
                    @Override
                    public void onScrolled( RecyclerView recyclerView, int dx, int dy )
                    {
                        super.onScrolled( recyclerView, dx, dy );
                        int visibleItemCount = layoutManager.getChildCount();
                        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                        totalItemCount = layoutManager.getItemCount();
                        lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                        // hasMore turns true again only within 5 rows of the end. For example,
                        // with 20 items and the last visible position at 15, 20 <= 20 holds. At
                        // position 14 it does not. Nothing shown here sets hasMore to false.
                        if ( !hasMore && totalItemCount <= ( lastVisiblePosition + 5 ) )
                        {
                            hasMore = true;
                        }
                    }
                } );
            }
        }
        else
        {
            Log.i( TAG, "recyclerView getting Null " );
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType )
    {
        RecyclerView.ViewHolder viewHolder = null;
        // Only view type 0 gets a holder, and any other type returns null. Since getItemViewType
        // always returns 0, every row takes the first branch.
        if ( viewType == 0 )
        {
            View view1 = LayoutInflater.from( parent.getContext() ).inflate( Layouts.ob_font_card_search_history, parent, false );
            return new SearchHistoryAdapter.KeywordViewHolder( view1 );
        }
        return viewHolder;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter

    public int getItemCount()
    {
        return keywords.size();
    }

    @Override
    public void onBindViewHolder( final RecyclerView.ViewHolder holder, int position )
    {
        if ( holder instanceof SearchHistoryAdapter.KeywordViewHolder )
        {
            final SearchHistoryAdapter.KeywordViewHolder vh = ( SearchHistoryAdapter.KeywordViewHolder ) holder;
            final String keyword = this.keywords.get( position );
            // An empty keyword leaves the TextView's current text unchanged.
            if ( !keyword.isEmpty() )
            {
                vh.tagName.setText( keyword );
            }
            // The listeners are re-created on every bind. The keyword is captured at bind time,
            // but the position is read at click time. The NO_POSITION check drops clicks on a
            // holder that is no longer bound to a row.
            vh.tagItemLayout.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick( View v )
                {
                    if ( listener != null && vh.getBindingAdapterPosition() != RecyclerView.NO_POSITION && !keyword.isEmpty() )
                    {
                        listener.onTagItemClick( vh.getBindingAdapterPosition(), keyword );
                    }
                }
            } );
            vh.tagItemLayout.setOnLongClickListener( new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick( View v )
                {
                    if ( listener != null && vh.getBindingAdapterPosition() != RecyclerView.NO_POSITION && !keyword.isEmpty() )
                    {
                        listener.onDeleteRecentKeyword( keyword );
                    }
                    // Returning false leaves the long press unconsumed. The click listener can
                    // then still fire when the finger lifts, which reports onTagItemClick after
                    // the delete request.
                    return false;
                }
            } );
        }
    }

    @Override
    public void onAttachedToRecyclerView( RecyclerView recyclerView )
    {
        super.onAttachedToRecyclerView( recyclerView );
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType( int pos )
    {
        return 0;
    }

    public class KeywordViewHolder extends RecyclerView.ViewHolder
    {
        public TextView tagName;
        public LinearLayout tagItemLayout;

        public KeywordViewHolder( View itemView )
        {
            super( itemView );
            // Both views are looked up once in the inflated card and reused on every bind of this
            // holder.
            this.tagName = ( TextView ) itemView.findViewById( Ids.tagName );
            this.tagItemLayout = ( LinearLayout ) itemView.findViewById( Ids.tagItemLay );
        }
    }
}
