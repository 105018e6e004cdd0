/*
 * Each constant holds the value of the R.string field of the same name. Audio picker code reads
 * the ids here instead of from R, and lookups still resolve against the app's own resources.
 */
package unnamed;

import com.digitalvideobusinesscardmaker.R;

/** The audio picker's strings (ObMusicCategoryFragment), as R.string constants. */
public class STRINGS {
    public static final int obaudiopicker_cancel = R.string.obaudiopicker_cancel;
    public static final int obaudiopicker_err_no_enough_space = R.string.obaudiopicker_err_no_enough_space;
    public static final int obaudiopicker_err_no_internet = R.string.obaudiopicker_err_no_internet;
    public static final int obaudiopicker_go_to_setting = R.string.obaudiopicker_go_to_setting;
    public static final int obaudiopicker_need_permission = R.string.obaudiopicker_need_permission;
    public static final int obaudiopicker_permission_msg = R.string.obaudiopicker_permission_msg;
}
