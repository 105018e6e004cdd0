/*
 * When the font adapter reports an updated view holder, this logs an event. If the fragment's
 * pending list and pagination helper both exist, it resets the pending families to the full font
 * family list and asks the helper to refresh that holder.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public class KeywordSearchCallback implements DownloadFontAdapter.HolderCallback
{
    public final DownloadFontFragment manager;

    public KeywordSearchCallback( DownloadFontFragment manager )
    {
        this.manager = manager;
    }

    public void onViewHolderUpdated( RecyclerView.ViewHolder viewHolder )
    {
        String tag = DownloadFontFragment.TAG;
        AppLog.logEvent();
        if ( manager.pendingFamilies != null &&
                manager.paginationHelper != null )
        {
            // Clearing before addAll makes pendingFamilies an exact copy of fontFamilies rather
            // than appending duplicates on every update.
            manager.pendingFamilies.clear();
            manager.pendingFamilies.addAll( manager.fontFamilies );
            manager.paginationHelper.refreshHolder( viewHolder );
        }
    }
}
