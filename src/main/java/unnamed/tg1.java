package unnamed;

import com.digitalvideobusinesscardmaker.R;

/** Layout ids of the font lists (downloads tab, search tags). */
public class tg1 {
    /**
     * Copies of R layout ids used by the font list screens.
     */
    public static final int ob_font_card_search_tag = R.layout.ob_font_card_search_tag;
    public static final int ob_font_download_fragment = R.layout.ob_font_download_fragment;
    public static final int ob_font_view_loading_item = R.layout.ob_font_view_loading_item;
    public static final int ob_font_view_refresh_item = R.layout.ob_font_view_refresh_item;
}
