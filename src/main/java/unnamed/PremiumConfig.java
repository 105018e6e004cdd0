package unnamed;

/**
 * The premium flag that the premium screen sets after a purchase and clears when none is found.
 */
public class PremiumConfig {
    private static PremiumConfig instance;

    /**
     * A plain field, never stored, so a new process starts false.
     */
    public boolean premiumEnabled;

    public static synchronized PremiumConfig getInstance() {
        if (instance == null) {
            instance = new PremiumConfig();
        }
        return instance;
    }
}
