package unnamed;

/** The tag list's paging: loads the next page of tags when the list nears its end or its append row is tapped. */
public class TagAdapterListener implements LoadMoreCallback, PageAppendListener {
    public final FontSearchFragment fragment;

    public TagAdapterListener(FontSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(Integer page, Boolean refresh) {
        // Loads only when refresh is true; other calls are ignored.
        if (refresh) {
            fragment.loadTagList(page, false);
        }
    }

    /**
     * Crossing the scroll threshold needs no action for the tag list.
     */
    @Override
    public void onScrollPastThreshold(boolean past) {
    }

    @Override
    public void onPageAppend(Integer page) {
        fragment.loadTagList(page, false);
    }
}
