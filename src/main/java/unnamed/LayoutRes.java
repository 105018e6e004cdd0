package unnamed;

import com.digitalvideobusinesscardmaker.R;

/** Layouts of the stock video screens. */
public class LayoutRes {
    /**
     * Aliases of generated R.layout ids; the values come from the resource build and can differ
     * between builds, so never store them.
     */
    public static final int ob_stock_vid_activity_landscape_preview = R.layout.ob_stock_vid_activity_landscape_preview;
    public static final int ob_stock_vid_card_see_more = R.layout.ob_stock_vid_card_see_more;
    public static final int ob_stock_vid_five_item_video = R.layout.ob_stock_vid_five_item_video;
    public static final int ob_stock_vid_fragment_five_item = R.layout.ob_stock_vid_fragment_five_item;
    public static final int ob_stock_vid_fragment_vid_list = R.layout.ob_stock_vid_fragment_vid_list;
    public static final int ob_stock_vid_layout_upgrade_dialog = R.layout.ob_stock_vid_layout_upgrade_dialog;
}
