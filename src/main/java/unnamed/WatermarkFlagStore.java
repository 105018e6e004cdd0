package unnamed;

/**
 * Whether the watermark is removed: set by a premium purchase, cleared when none is found.
 */
public class WatermarkFlagStore {
    private static WatermarkFlagStore instance;

    /**
     * Held in memory only, so it is false in each new process until something sets it.
     */
    public boolean watermarkRemoved;

    public static synchronized WatermarkFlagStore getInstance() {
        if (instance == null) {
            instance = new WatermarkFlagStore();
        }
        return instance;
    }
}
