package unnamed;

import com.digitalvideobusinesscardmaker.R;

/** Strings of the shape-crop screens. */
public class StringRes2 {
    /**
     * Same app_name id as StringRes; the ob_cs entries must exist in the app's strings.
     */
    public static final int app_name = R.string.app_name;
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
