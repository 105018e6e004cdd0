package unnamed;

import com.digitalvideobusinesscardmaker.R;

/** Layouts of the shape-crop screens. */
public class LayoutRes2 {
    public static final int ob_cs_activity_shape_list = R.layout.ob_cs_activity_shape_list;
    public static final int ob_cs_shape_image_item = R.layout.ob_cs_shape_image_item;
    public static final int ob_cs_view_loading_item = R.layout.ob_cs_view_loading_item;
    public static final int ob_cs_view_refresh_item = R.layout.ob_cs_view_refresh_item;
}
