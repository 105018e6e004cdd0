package unnamed;

/** A tap on a search tag of a stock video screen. */
public interface StockTagListener {
    /**
     * Called with the tapped tag's text; the listeners here run a search for it.
     */
    void onTagSelected(String tag);
}
