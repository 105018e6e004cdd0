package unnamed;

/**
 * The static field StockVideoFragment.canSearchToday reads (its value is not used there). The
 * stock-video screens' liveness checks, once here, are ActivityUtils.isActivityValid.
 */
public class ConnectivityUtils {

    /**
     * Read by StockVideoFragment.canSearchToday; its value is not used there.
     */
    public static int state;
}
