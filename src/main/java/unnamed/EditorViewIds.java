package unnamed;

import com.digitalvideobusinesscardmaker.R;

/** View ids of the shape-crop screens. */
public class EditorViewIds {
    public static final int bannerAdView = R.id.bannerAdView;
    public static final int btnBottomTop = R.id.btnBottomTop;
    public static final int btnCancel = R.id.btnCancel;
    public static final int btnLoadMore = R.id.btnLoadMore;
    public static final int btnMoreApp = R.id.btnMoreApp;
    public static final int btnPro = R.id.btnPro;
    public static final int emptyView = R.id.emptyView;
    public static final int errorProgressBar = R.id.errorProgressBar;
    public static final int errorView = R.id.errorView;
    public static final int ic_pro_tag = R.id.ic_pro_tag;
    public static final int labelError = R.id.labelError;
    public static final int loadMore = R.id.loadMore;
    public static final int mainCardView = R.id.mainCardView;
    public static final int progressBar = R.id.progressBar;
    public static final int shapeListView = R.id.shapeListView;
    public static final int stickerPreview = R.id.stickerPreview;
    public static final int stickerThumb = R.id.stickerThumb;
    public static final int swipeRefresh = R.id.swipeRefresh;
}
