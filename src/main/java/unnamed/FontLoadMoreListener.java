package unnamed;

/** The search results' append row: a tap asks the search for the page again. */
public class FontLoadMoreListener implements PageAppendListener {
    public final FontSearchFragment fragment;

    public FontLoadMoreListener(FontSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollPastThreshold(boolean past) {
    }

    @Override
    public void onPageAppend(Integer page) {
        // Asks again for the same page number that the row holds.
        fragment.onLoadMore(page, true);
    }
}
