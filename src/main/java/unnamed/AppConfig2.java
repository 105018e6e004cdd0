package unnamed;

/**
 * The app's fixed settings and the content server's URLs. Every URL is built from the server
 * base URL (the server_base_url setting) by setUrls, which the Application calls at start; the
 * resource, video and font URLs hang off the prefix URL the server gave last (saved as
 * prefix_url), or off the server's files folder while none is saved.
 */
public class AppConfig2 {
    public static final int ORIENTATION_PORTRAIT = 1;
    public static final int TIMEOUT = 60000;
    public static final int PICKER_OPTION = 1;
    public static final String cardDataApiName = "getJsonData";
    public static final String assetBasePath = "file:///android_asset/";

    public static String BASE_URL;
    public static String API_URL;
    public static String SESSION_TOKEN_URL;
    public static String CATALOG_URL;
    public static String CATALOG_IMAGES_URL;
    public static String GUEST_LOGIN_URL;
    public static String STOCK_VIDEO_LIST_URL;
    public static String SHAPE_CONTENT_URL;
    public static String SAMPLE_CARDS_URL;
    public static String STOCK_THUMBNAIL_URL;
    public static String cardDataUrl;
    public static String resourceUrl;
    public static String videoUrl;
    public static String fontUrl;

    public static void setUrls(String baseUrl, String prefixUrl) {
        BASE_URL = baseUrl;
        API_URL = baseUrl + "api/public/api/";
        SESSION_TOKEN_URL = API_URL + "getSessionToken";
        CATALOG_URL = API_URL + "getCatalogsBySubCategoryId";
        CATALOG_IMAGES_URL = API_URL + "getImagesByCatalogId";
        GUEST_LOGIN_URL = API_URL + "doLoginForGuest";
        STOCK_VIDEO_LIST_URL = API_URL + "getVideosFromPixabay";
        SHAPE_CONTENT_URL = API_URL + "getContentByCatalogId";
        SAMPLE_CARDS_URL = API_URL + "getSampleCards";
        STOCK_THUMBNAIL_URL = baseUrl + "files/stock_thumbnail/";
        cardDataUrl = API_URL + cardDataApiName;
        String prefix = prefixUrl == null || prefixUrl.isEmpty() ? baseUrl + "files/" : prefixUrl;
        resourceUrl = prefix + "resource/";
        videoUrl = prefix + "video/";
        fontUrl = prefix + "fonts/";
    }
}
