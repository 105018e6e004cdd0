/*
 * Copies string ids from the app's R class into constants in this package. The values are resource
 * ids, not texts, and must be resolved with getString or a view's setText.
 */
package unnamed;

import com.digitalvideobusinesscardmaker.R;

/** Texts of the stock video and shape-crop screens. */
public class StringRes {
    /**
     * FreeFontFragment formats app_name into its error label, but reads it from R directly.
     */
    public static final int app_name = R.string.app_name;
    /**
     * Strings of the stock video screens run from here to obstockvideo_usage_rights.
     */
    public static final int obstockvideo_application = R.string.obstockvideo_application;
    public static final int obstockvideo_cancel = R.string.obstockvideo_cancel;
    public static final int obstockvideo_close = R.string.obstockvideo_close;
    public static final int obstockvideo_err_error_list = R.string.obstockvideo_err_error_list;
    public static final int obstockvideo_err_error_video_not_play = R.string.obstockvideo_err_error_video_not_play;
    public static final int obstockvideo_err_no_internet = R.string.obstockvideo_err_no_internet;
    public static final int obstockvideo_goto_settings = R.string.obstockvideo_goto_settings;
    public static final int obstockvideo_learn_more = R.string.obstockvideo_learn_more;
    public static final int obstockvideo_learn_more_info_dailog = R.string.obstockvideo_learn_more_info_dailog;
    public static final int obstockvideo_loading_ad = R.string.obstockvideo_loading_ad;
    public static final int obstockvideo_need_permissions = R.string.obstockvideo_need_permissions;
    public static final int obstockvideo_permissions_msg = R.string.obstockvideo_permissions_msg;
    public static final int obstockvideo_unlimited_warn_txt = R.string.obstockvideo_unlimited_warn_txt;
    public static final int obstockvideo_usage_rights = R.string.obstockvideo_usage_rights;
    /**
     * Strings of the shape-crop screens run from here to ob_cs_please_wait.
     */
    public static final int ob_cs_color = R.string.ob_cs_color;
    public static final int ob_cs_dialog_cancel = R.string.ob_cs_dialog_cancel;
    public static final int ob_cs_dialog_description = R.string.ob_cs_dialog_description;
    public static final int ob_cs_dialog_ok = R.string.ob_cs_dialog_ok;
    public static final int ob_cs_dialog_title = R.string.ob_cs_dialog_title;
    public static final int ob_cs_err_error_list = R.string.ob_cs_err_error_list;
    public static final int ob_cs_err_no_img_found = R.string.ob_cs_err_no_img_found;
    public static final int ob_cs_err_no_internet = R.string.ob_cs_err_no_internet;
    public static final int ob_cs_gradients = R.string.ob_cs_gradients;
    public static final int ob_cs_loading_ad = R.string.ob_cs_loading_ad;
    public static final int ob_cs_pattern = R.string.ob_cs_pattern;
    public static final int ob_cs_please_wait = R.string.ob_cs_please_wait;
}
