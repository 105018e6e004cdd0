/*
 * Click handler for an ad card: it opens the item's URL and reports an ad click with the item's
 * ads id.
 */
package unnamed;

import android.view.View;

public class CardClickListener implements View.OnClickListener {
    public final RecyclerAdapter.ItemHolder holder;
    public final int position;
    public final RecyclerAdapter adapter;

    public CardClickListener(RecyclerAdapter adapter, int position, RecyclerAdapter.ItemHolder itemHolder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = itemHolder;
    }

    @Override
    public void onClick(View view) {
        // A null or empty item list makes the click do nothing.
        if (this.adapter.items != null && (this.adapter.items == null || this.adapter.items.size() != 0)) {
            // A null item, null URL or URL of length 0 or 1 returns before anything is opened or
            // reported.
            if (this.adapter.items.get(this.position) == null || this.adapter.items.get(this.position) == null || ((AppInfo) this.adapter.items.get(this.position)).getUrl() == null || ((AppInfo) this.adapter.items.get(this.position)).getUrl().length() <= 1) {
                return;
            }
            ActivityUtils.openUrl(this.adapter.context, ((AppInfo) this.adapter.items.get(this.holder.getAdapterPosition())).getUrl());
            AdManager2.getInstance().reportAdClick(((AppInfo) this.adapter.items.get(this.position)).getAdsId(), 1, false);
        }
    }
}
