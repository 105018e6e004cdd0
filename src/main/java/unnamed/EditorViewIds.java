/*
 * Collects the resource ids of the crop screens' views as static int fields, so other classes can
 * name a view through this one class. Each field only copies the value of the R.id entry with the
 * same name and adds no logic, so the ids come from the layout files the resource compiler reads.
 */
package unnamed;

import com.digitalvideobusinesscardmaker.R;

/** View ids of the shape-crop screens. */
public class EditorViewIds {
    /**
     * Each name keeps the id's spelling in the layouts, mixed case and underscores included, so a
     * field matches its layout id exactly. Because the values are read from R.id, renaming or
     * removing a view id in a layout stops this class compiling until the field is changed to
     * match.
     */
    public static final int ImageShape = R.id.ImageShape;
    public static final int ImageSrc = R.id.ImageSrc;
    public static final int backImage = R.id.backImage;
    public static final int bannerAdView = R.id.bannerAdView;
    public static final int btnAdjustment = R.id.btnAdjustment;
    public static final int btnBackground = R.id.btnBackground;
    public static final int btnBottomTop = R.id.btnBottomTop;
    public static final int btnCancel = R.id.btnCancel;
    public static final int btnLoadMore = R.id.btnLoadMore;
    public static final int btnMoreApp = R.id.btnMoreApp;
    public static final int btnPro = R.id.btnPro;
    public static final int btnShape = R.id.btnShape;
    public static final int editorLayer = R.id.editorLayer;
    public static final int emptyView = R.id.emptyView;
    public static final int errorProgressBar = R.id.errorProgressBar;
    public static final int errorView = R.id.errorView;
    public static final int frm_mask_animated = R.id.frm_mask_animated;
    public static final int ic_pro_tag = R.id.ic_pro_tag;
    public static final int labelError = R.id.labelError;
    public static final int layoutFHostFront = R.id.layoutFHostFront;
    public static final int listAllColor = R.id.listAllColor;
    public static final int loadFragment = R.id.loadFragment;
    public static final int loadMore = R.id.loadMore;
    public static final int loadingIndicator = R.id.loadingIndicator;
    public static final int mainCardView = R.id.mainCardView;
    public static final int progressBar = R.id.progressBar;
    public static final int save = R.id.save;
    public static final int shapeListView = R.id.shapeListView;
    public static final int stickerPreview = R.id.stickerPreview;
    public static final int stickerThumb = R.id.stickerThumb;
    public static final int swipeRefresh = R.id.swipeRefresh;
    public static final int tabLayout = R.id.tabLayout;
    public static final int transShape = R.id.transShape;
    public static final int txtAppTitle = R.id.txtAppTitle;
    public static final int viewpager = R.id.viewpager;
}
