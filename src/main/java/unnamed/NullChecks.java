/*
 * Static guards that fail fast with NullPointerException when AdManager2.getInstance() returns
 * null.
 */
package unnamed;

import java.util.Objects;

public final class NullChecks {
    /**
     * Throws NullPointerException when AdManager2.getInstance() returns null.
     */
    public static void assertNonNullPair(String bannerId, String interstitialId) {
        Objects.requireNonNull(AdManager2.getInstance());
    }

    /**
     * Runs the same check as assertNonNullPair.
     */
    public static void assertNonNullPairAlt(String bannerId, String interstitialId) {
        Objects.requireNonNull(AdManager2.getInstance());
    }
}
