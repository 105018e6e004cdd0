package unnamed;

/**
 * Shows the ad that an ad offer sheet offers.
 */
public interface AdHelper {
    /**
     * Which ad is shown is up to the implementing screen.
     */
    void showAd();
}
