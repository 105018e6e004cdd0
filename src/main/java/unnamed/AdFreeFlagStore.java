package unnamed;

/**
 * Settings of the shape-crop screens, filled by the screen that opens them (the editor): the
 * image to crop, the server URLs and token, the catalog, where to save, the listeners back to
 * the editor, and one ad-free flag (ads removed / premium).
 */
public class AdFreeFlagStore {
    /**
     * Made on first use. getInstance is not synchronized, so the first call has to come from a
     * single thread.
     */
    private static AdFreeFlagStore instance;

    /** Where a crop is saved when no saveFolder is given. */
    public static String internalStorageDir;

    public ColorPickerCallback callback;
    public ColorPickerCallback colorPickerCallback;
    public AdListener adListener;
    public String imagePath;
    public boolean adFree = false;
    public boolean showRewardAd = false;
    public boolean roundedProgress = false;
    public boolean roundedStyle = false;
    public String sessionToken;
    public String sessionUrl;
    public String contentUrl;
    public String loginUrl;
    public String imagesUrl;
    /**
     * An Integer, so it can stay null when no catalog is set.
     */
    public Integer catalogId;
    public String saveFolder;

    /** The server URLs start as the app's own (AppConfig2); the opening screen may set others. */
    public AdFreeFlagStore() {
        sessionUrl = AppConfig2.SESSION_TOKEN_URL;
        contentUrl = AppConfig2.SHAPE_CONTENT_URL;
        loginUrl = AppConfig2.GUEST_LOGIN_URL;
        imagesUrl = AppConfig2.CATALOG_IMAGES_URL;
    }

    /**
     * One instance for the whole process; values the opening screen sets stay until they are
     * changed.
     */
    public static AdFreeFlagStore getInstance() {
        if (instance == null) {
            instance = new AdFreeFlagStore();
        }
        return instance;
    }
}
