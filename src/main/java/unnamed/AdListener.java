package unnamed;

/** Asks the host to show an ad before a locked shape-crop item (the purchase gate). */
public interface AdListener {
    /**
     * The host shows the ad; the locked item stays closed until then.
     */
    void showAd();
}
