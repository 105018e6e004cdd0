package unnamed;

import android.view.View;

/**
 * Scroll state of the stock video list: shows the back-to-top button once the list is scrolled
 * away from its top (setEnabled), and asks again for a page (setLevel).
 */
public class VideoLoadMoreListener implements PlayerStateCallback {
    public final StockVideoFragment host;

    public VideoLoadMoreListener(StockVideoFragment host) {
        this.host = host;
    }

    @Override
    public void setLevel(int level) {
        // level is the page number, always asked for with a forced refresh.
        host.onLoadMore(level, true);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Skipped while the fragment has no back-to-top button.
        if (host.bottomTopButton != null) {
            host.bottomTopButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }
}
