package unnamed;

/** Asked to add the next page of search results (a new query searches it). */
public interface LoadMoreListener {
    /**
     * newQuery is boxed and may arrive null; nextPage cannot.
     */
    void onLoadMore(int nextPage, Boolean newQuery);
}
