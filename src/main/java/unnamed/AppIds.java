package unnamed;

import com.digitalvideobusinesscardmaker.R;

/** The audio picker's view ids, as R.id constants. */
public class AppIds {
    public static final int adView_F = R.id.adView_F;
    public static final int bannerAdView = R.id.bannerAdView;
    public static final int bg_op_pro = R.id.bg_op_pro;
    public static final int btnBack = R.id.btnBack;
    public static final int btnDownloadMusic = R.id.btnDownloadMusic;
    public static final int btnLoadMore = R.id.btnLoadMore;
    public static final int btnMoreApp = R.id.btnMoreApp;
    public static final int btnTrimSave = R.id.btnTrimSave;
    public static final int btnUseMusic = R.id.btnUseMusic;
    public static final int downloadAlbum = R.id.downloadAlbum;
    public static final int downloadDuration = R.id.downloadDuration;
    public static final int downloadTitle = R.id.downloadTitle;
    public static final int layoutEmptyViewCategory = R.id.layoutEmptyViewCategory;
    public static final int layoutErrorView = R.id.layoutErrorView;
    public static final int layoutFHostFragment = R.id.layoutFHostFragment;
    public static final int layoutNativeView = R.id.layoutNativeView;
    public static final int linearLayMain = R.id.linearLayMain;
    public static final int listDownloads = R.id.listDownloads;
    public static final int loadMore = R.id.loadMore;
    public static final int progressBar = R.id.progressBar;
    public static final int recyclerCategoryMusicList = R.id.recyclerCategoryMusicList;
    public static final int seekTrimEnd = R.id.seekTrimEnd;
    public static final int seekTrimStart = R.id.seekTrimStart;
    public static final int snackbar_text = R.id.snackbar_text;
    public static final int tabLayout = R.id.tabLayout;
    public static final int tabLayoutCategory = R.id.tabLayoutCategory;
    public static final int textviewDot = R.id.textviewDot;
    public static final int txtCategoryMessage = R.id.txtCategoryMessage;
    public static final int txtDownloadsEmpty = R.id.txtDownloadsEmpty;
    public static final int txtEditorTitle = R.id.txtEditorTitle;
    public static final int txtProgress = R.id.txtProgress;
    public static final int txtProgressIndicator = R.id.txtProgressIndicator;
    public static final int txtToolBarTitle = R.id.txtToolBarTitle;
    public static final int txtTrimRange = R.id.txtTrimRange;
    public static final int txt_tab_title = R.id.txt_tab_title;
    public static final int viewpager = R.id.viewpager;
    public static final int viewpagerCategory = R.id.viewpagerCategory;
}
