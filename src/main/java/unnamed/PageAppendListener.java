package unnamed;

/** Told whether a paged list is scrolled past its first page, and of a tap on its append row. */
public interface PageAppendListener {
    void onScrollPastThreshold(boolean past);

    /**
     * page is a boxed Integer, so an implementation should allow for null.
     */
    void onPageAppend(Integer page);
}
