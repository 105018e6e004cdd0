/*
 * Copies four R.drawable ids of the shape-crop screens into constants of the same names.
 */
package unnamed;

import com.digitalvideobusinesscardmaker.R;

/** Drawables of the shape-crop screens. */
public class DrawableRes {
    public static final int ob_canvas_color_picker_ic_circle = R.drawable.ob_canvas_color_picker_ic_circle;
    public static final int ob_cs_bg_trans = R.drawable.ob_cs_bg_trans;
    public static final int ob_cs_select_border = R.drawable.ob_cs_select_border;
    public static final int ob_cs_unselect_border = R.drawable.ob_cs_unselect_border;
}
