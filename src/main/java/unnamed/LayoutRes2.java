package unnamed;

import com.digitalvideobusinesscardmaker.R;

/** Layouts of the shape-crop screens. */
public class LayoutRes2 {
    /**
     * Each constant equals its R.layout id and holds only within one build. Renaming a layout file
     * means changing its line here too.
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
