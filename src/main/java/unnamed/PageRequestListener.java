package unnamed;

/** Asked by a list for the next page when it is scrolled to its end; hasMoreData false means there is none. */
public interface PageRequestListener {
    /**
     * hasMoreData is boxed; check it for null before unboxing.
     */
    void onLoadMore(int page, Boolean hasMoreData);
}
