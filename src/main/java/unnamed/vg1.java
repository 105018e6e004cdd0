package unnamed;

import com.digitalvideobusinesscardmaker.R;

/** Strings of the font lists. */
public class vg1 {
    /**
     * Copies of R string ids for the font list code.
     */
    public static final int app_name = R.string.app_name;
    public static final int ob_font_err_error_list = R.string.ob_font_err_error_list;
}
