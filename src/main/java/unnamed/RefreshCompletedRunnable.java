package unnamed;

/** Ends a refresh of the stock video list after the list's layout pass: stops the spinner and redraws the list. */
public class RefreshCompletedRunnable implements Runnable {
    public final StockVideoFragment host;

    public RefreshCompletedRunnable(StockVideoFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        // Each field is checked on its own, so a missing spinner still lets the list redraw.
        if (host.swipeRefreshLayout != null) {
            host.swipeRefreshLayout.setRefreshing(false);
        }
        if (host.videoAdapter != null) {
            host.videoAdapter.notifyDataSetChanged();
        }
    }
}
