package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of the font picker screens: the server URLs and session token, the font folders, the
 * default (built-in) and offline font families as JSON, the look of the picker, ad and purchase
 * flags, and the editor's font panel as fontPicker. Filled by the Application and by the panel.
 */
public class ObFontConfig {
    private static ObFontConfig instance;

    public static String fontDir = "";
    public static String tempDir = "";

    public FontPickerCallback fontPicker;
    public boolean isPurchased = false;
    public boolean showInterstitialAd = true;
    public boolean nativeAdEnabled = false;
    public boolean useRoundedProgressDialog = false;
    public boolean cacheEnabled = true;
    public boolean swipeEnabled = true;
    public boolean showTutorial = false;
    public boolean showDownloads = true;
    public boolean isInitialized = false;
    public int titleColor;
    public int titleResId;
    public int backIconResId;
    public int userStatus;
    public String primaryFontName = "";
    public String secondaryFontName = "";
    public String searchHint = "";
    public String tutorialVideoUrl = "";
    public ArrayList<String> languages = new ArrayList<>();
    public String defaultFontFamilyJson = "";
    public String offlineFontJson = "";
    public String sessionToken = "";
    public String advertiseJson = "";
    public String sessionUrl = "";
    public String searchUrl = "";
    public String downloadUrl = "";
    public String tagListUrl = "";
    public int subCategoryId;
    public int fontLimit;
    public ArrayList<String> adUnits = new ArrayList<>();
    private Gson gson;

    public static ObFontConfig getInstance() {
        if (instance == null) {
            instance = new ObFontConfig();
        }
        return instance;
    }

    /**
     * Called once by the Application: the server URLs (from AppConfig2), the font folders, the
     * built-in family (assets ob_font_default_json.json) as the default and offline list, and the
     * picker's title, colour and back icon.
     */
    public void setUp(Context context) {
        sessionUrl = AppConfig2.SESSION_TOKEN_URL;
        tagListUrl = AppConfig2.API_URL + "getFontTags";
        searchUrl = AppConfig2.API_URL + "searchFontFamilies";
        downloadUrl = AppConfig2.API_URL + "getFontsByCatalogId";
        fontDir = context.getFilesDir().getAbsolutePath() + "/ob_fonts";
        tempDir = context.getCacheDir().getAbsolutePath() + "/ob_fonts_temp";
        defaultFontFamilyJson = ActivityUtils.readAssetFile(context, "ob_font_default_json.json");
        offlineFontJson = defaultFontFamilyJson;
        titleResId = com.digitalvideobusinesscardmaker.R.string.obfontpicker_toolbar_title;
        titleColor = androidx.core.content.ContextCompat.getColor(context, com.digitalvideobusinesscardmaker.R.color.obfontpicker_color_toolbar_title);
        backIconResId = com.digitalvideobusinesscardmaker.R.drawable.ob_font_ic_back_white;
    }

    public int getFontLimit() {
        return fontLimit;
    }

    public int getSubCategoryId() {
        return subCategoryId;
    }

    public Gson getJsonParser() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    public List<String> getAdUnits() {
        return adUnits;
    }

    public AssetManager getAssetManager(Activity activity) {
        return activity.getAssets();
    }

    /** Opens the tutorial video's URL in a viewer, when one is set. */
    public void openTutorialVideo(Activity activity) {
        if (tutorialVideoUrl != null && !tutorialVideoUrl.isEmpty()) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(tutorialVideoUrl)));
        }
    }
}
