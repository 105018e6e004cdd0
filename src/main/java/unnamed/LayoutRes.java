/*
 * Copies layout ids from the app's R class into constants in this package, so code here can write
 * LayoutRes.name for a layout. Each constant holds the same int as its R entry.
 */
package unnamed;

import com.digitalvideobusinesscardmaker.R;

/** Layouts of the stock video and shape-crop screens. */
public class LayoutRes {
    /**
     * Layouts of the stock video screens, from here to ob_stock_vid_layout_upgrade_dialog.
     */
    public static final int ob_stock_vid_activity_landscape_preview = R.layout.ob_stock_vid_activity_landscape_preview;
    public static final int ob_stock_vid_card_see_more = R.layout.ob_stock_vid_card_see_more;
    public static final int ob_stock_vid_five_item_video = R.layout.ob_stock_vid_five_item_video;
    public static final int ob_stock_vid_fragment_five_item = R.layout.ob_stock_vid_fragment_five_item;
    public static final int ob_stock_vid_fragment_vid_list = R.layout.ob_stock_vid_fragment_vid_list;
    public static final int ob_stock_vid_layout_upgrade_dialog = R.layout.ob_stock_vid_layout_upgrade_dialog;
    /**
     * Shape-crop layouts. ob_cs_bg_color_list is the cell ColorPickerAdapter inflates, and
     * ob_cs_fragment_background is the view ColorPaletteFragment inflates.
     */
    public static final int ob_cs_activity_main = R.layout.ob_cs_activity_main;
    public static final int ob_cs_activity_shape_list = R.layout.ob_cs_activity_shape_list;
    public static final int ob_cs_bg_color_list = R.layout.ob_cs_bg_color_list;
    public static final int ob_cs_bg_static_options = R.layout.ob_cs_bg_static_options;
    public static final int ob_cs_fragment_background = R.layout.ob_cs_fragment_background;
    public static final int ob_cs_shape_image_item = R.layout.ob_cs_shape_image_item;
    public static final int ob_cs_sub_fragment_new = R.layout.ob_cs_sub_fragment_new;
    public static final int ob_cs_view_loading_item = R.layout.ob_cs_view_loading_item;
    public static final int ob_cs_view_refresh_item = R.layout.ob_cs_view_refresh_item;
}
