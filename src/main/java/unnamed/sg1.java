package unnamed;

import com.digitalvideobusinesscardmaker.R;

/** View ids of the font lists (downloads tab, search tags). */
public class sg1 {
    /**
     * Plain copies of R ids. Each must name an id the font layouts declare, or the build fails.
     */
    public static final int btnLoadMore = R.id.btnLoadMore;
    public static final int emptyView = R.id.emptyView;
    public static final int errorProgressBar = R.id.errorProgressBar;
    public static final int errorView = R.id.errorView;
    public static final int labelError = R.id.labelError;
    public static final int listDownloadFont = R.id.listDownloadFont;
    public static final int ob_font_loadMore = R.id.ob_font_loadMore;
    public static final int rootView = R.id.rootView;
    public static final int swipeRefresh_searchTag = R.id.swipeRefresh_searchTag;
    public static final int tagItemLay = R.id.tagItemLay;
    public static final int tagName = R.id.tagName;
}
