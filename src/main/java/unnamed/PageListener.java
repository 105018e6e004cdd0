package unnamed;

/** Asks for the next page of a list (isLoadMore false: there is none). */
public interface PageListener {
    /**
     * isLoadMore is a boxed Boolean; unboxing a null throws.
     */
    void onLoadMore(int page, Boolean isLoadMore);
}
