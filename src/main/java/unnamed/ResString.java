/*
 * Gathers the font picker's string resource ids from R.string under the same names, for lookups
 * such as getString. Each constant takes its R field's value when the class loads. Names such as
 * ob_font_permission_mgs are kept exactly as they are in R.
 */
package unnamed;

import com.digitalvideobusinesscardmaker.R;

/** Strings of the font picker screen. */
public class ResString {
    public static final int ob_font_cancel = R.string.ob_font_cancel;
    public static final int ob_font_custom = R.string.ob_font_custom;
    public static final int ob_font_download = R.string.ob_font_download;
    public static final int ob_font_free = R.string.ob_font_free;
    public static final int ob_font_go_to_setting = R.string.ob_font_go_to_setting;
    public static final int ob_font_loading_ad = R.string.ob_font_loading_ad;
    public static final int ob_font_need_permission = R.string.ob_font_need_permission;
    public static final int ob_font_paid = R.string.ob_font_paid;
    public static final int ob_font_permission_mgs = R.string.ob_font_permission_mgs;
    public static final int obfontpicker_toolbar_title = R.string.obfontpicker_toolbar_title;
}
