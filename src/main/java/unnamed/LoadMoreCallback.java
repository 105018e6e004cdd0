package unnamed;

/** Asked to load the given page when a paged list nears its end; refresh tells whether more exist. */
public interface LoadMoreCallback {
    /**
     * Boxed arguments: an implementation must allow for a null page or refresh.
     */
    void onLoadMore(Integer page, Boolean refresh);
}
