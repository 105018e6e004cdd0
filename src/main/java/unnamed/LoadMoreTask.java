package unnamed;

/** Loads the given page of a category list when its load-more row is tapped. */
public class LoadMoreTask implements Runnable {
    public CategoryLoadMoreHandler handler;
    public int page;

    public LoadMoreTask(CategoryLoadMoreHandler handler, int page) {
        this.handler = handler;
        this.page = page;
    }

    @Override
    public void run() {
        // Loading rows go first so they don't stay among the page's new items.
        handler.fragment.removeLoadingItems();
        handler.fragment.loadPage(page, true);
    }
}
