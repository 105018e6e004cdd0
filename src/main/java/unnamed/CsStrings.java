/*
 * Copies three R.string ids under their own names; the values are resource ids, not text.
 */
package unnamed;

import com.digitalvideobusinesscardmaker.R;

/** Strings of the pattern panel. */
public class CsStrings {
    public static final int app_name = R.string.app_name;
    public static final int ob_cs_err_error_list = R.string.ob_cs_err_error_list;
    public static final int ob_cs_err_no_internet = R.string.ob_cs_err_no_internet;
}
