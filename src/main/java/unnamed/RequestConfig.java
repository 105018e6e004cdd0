/*
 * Shared request timing constant.
 */
package unnamed;

public class RequestConfig {

    /**
     * 60,000 milliseconds equals one minute.
     */
    public static final Integer ONE_MINUTE_MILLIS = 60000;

}
