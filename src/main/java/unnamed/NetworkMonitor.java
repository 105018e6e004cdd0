package unnamed;

/** Watches connectivity between onStart and onStop. */
public interface NetworkMonitor {
    /**
     * Implementations may do nothing, as NoopNetworkMonitor shows.
     */
    void onStart();

    void onStop();
}
