package unnamed;

/** Defaults of the shape-crop screens' server calls. */
public class ColorDefaults {
    /**
     * In milliseconds; 60000 is one minute.
     */
    public static int retryTimeoutMs = 60000;
}
