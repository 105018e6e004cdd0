/*
 * Copies four R.layout ids of the shape-crop panels into constants of the same names.
 */
package unnamed;

import com.digitalvideobusinesscardmaker.R;

/** Layouts of the shape-crop panels. */
public class CsLayouts {
    public static final int ob_cs_fragment_image_back = R.layout.ob_cs_fragment_image_back;
    public static final int ob_cs_pattern_item = R.layout.ob_cs_pattern_item;
    public static final int ob_cs_fragment_shape = R.layout.ob_cs_fragment_shape;
    public static final int ob_cs_fragment_adjustment = R.layout.ob_cs_fragment_adjustment;
}
