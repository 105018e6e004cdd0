package unnamed;

/**
 * Settings of the stock video screens, shared by them and the screens that open them: request
 * codes, orientation, session token and server addresses, the search text, the premium flags,
 * the free searches a day, and the listener the screens report to.
 */
public class AppConfig {
    public static final Integer DEFAULT_TIMEOUT_MS = AppConfig2.TIMEOUT;
    private static AppConfig instance;

    public int requestCode = 1002;
    public int previewRequestCode = 1003;
    public int orientation = AppConfig2.ORIENTATION_PORTRAIT;
    public String searchQuery = "";
    public String sessionToken = "";
    public String videoListUrl = "";
    public String guestLoginUrl = "";
    public String baseUrl;
    public String apiUrl;
    public String userToken;
    public int appType;
    public String stockVideoUrl = "";
    public AdController listener;
    public boolean isPurchased;
    public boolean isAdFree;
    public boolean isMoreAppHidden;
    public int freeSearchLimit = 5;
    public int defaultConfigValue;

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    /** The theme of the screens' progress dialogs. */
    public int getStyleResId() {
        return StyleRes.obStockVidAppCompatAlertDialogStyle;
    }
}
