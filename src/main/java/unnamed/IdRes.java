/*
 * Copies the app's generated R.id view ids into constants with the same names, so other code can
 * reach these views through this class. If an id is renamed or removed in the layouts, compilation
 * fails here rather than at run time.
 */
package unnamed;

import com.digitalvideobusinesscardmaker.R;

/** View ids of the stock video screens and the shape-crop colour lists. */
public class IdRes {
    /**
     * The values are set by the resource build and can change between builds, so compare them only
     * through these constants and never store the numbers.
     */
    public static final int bannerAdView = R.id.bannerAdView;
    public static final int btnBack = R.id.btnBack;
    public static final int btnBottomTop = R.id.btnBottomTop;
    public static final int btnClose = R.id.btnClose;
    public static final int btnGo = R.id.btnGo;
    public static final int btnInfo = R.id.btnInfo;
    public static final int btnMoreApp = R.id.btnMoreApp;
    public static final int btnSetBackground = R.id.btnSetBackground;
    public static final int btnUpgradeNow = R.id.btnUpgradeNow;
    public static final int dataLoadProgress = R.id.dataLoadProgress;
    public static final int edtSearchImage = R.id.edtSearchImage;
    public static final int emptyView = R.id.emptyView;
    public static final int errorProgressBar = R.id.errorProgressBar;
    public static final int errorView = R.id.errorView;
    public static final int exo_player_view = R.id.exo_player_view;
    public static final int fiveStockItemList = R.id.fiveStockItemList;
    public static final int labelError = R.id.labelError;
    public static final int progressBar = R.id.progressBar;
    public static final int seeAllStockImage = R.id.seeAllStockImage;
    /**
     * snackbar_text is the text view id used by Material Components' Snackbar, reached here
     * through the app's merged R class.
     */
    public static final int snackbar_text = R.id.snackbar_text;
    public static final int stockImageList = R.id.stockImageList;
    public static final int stockStickTagList = R.id.stockStickTagList;
    public static final int swipeRefresh = R.id.swipeRefresh;
    public static final int tagList = R.id.tagList;
    public static final int txtBy = R.id.txtBy;
    public static final int txtSource = R.id.txtSource;
    public static final int txtTerms = R.id.txtTerms;
    /**
     * From here on, the ids belong to the shape-crop colour picker layouts rather than the stock
     * screens.
     */
    public static final int cardCanvasColorPicker = R.id.cardCanvasColorPicker;
    public static final int cardColorPicker = R.id.cardColorPicker;
    public static final int cardTrans = R.id.cardTrans;
    public static final int color_picker_view = R.id.color_picker_view;
    public static final int imgSelectRight = R.id.imgSelectRight;
    public static final int layColor = R.id.layColor;
    public static final int laySelectTransColor = R.id.laySelectTransColor;
    public static final int proLabelCanvasColorPicker = R.id.proLabelCanvasColorPicker;
    public static final int proLabelSolidColorPicker = R.id.proLabelSolidColorPicker;
}
