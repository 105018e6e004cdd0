package unnamed;

import com.digitalvideobusinesscardmaker.R;

/** The audio picker's strings, as R.string constants. */
public class AppStrings {
    public static final int obaudiopicker_action_Recording = R.string.obaudiopicker_action_Recording;
    public static final int obaudiopicker_action_music = R.string.obaudiopicker_action_music;
    public static final int obaudiopicker_action_my_downloads = R.string.obaudiopicker_action_my_downloads;
    public static final int obaudiopicker_action_my_music = R.string.obaudiopicker_action_my_music;
    public static final int obaudiopicker_action_sound = R.string.obaudiopicker_action_sound;
    public static final int obaudiopicker_action_text_to_speech = R.string.obaudiopicker_action_text_to_speech;
    public static final int obaudiopicker_empty_list = R.string.obaudiopicker_empty_list;
    public static final int obaudiopicker_err_no_internet = R.string.obaudiopicker_err_no_internet;
    public static final int obaudiopicker_err_tap_retry = R.string.obaudiopicker_err_tap_retry;
    public static final int obaudiopicker_err_trim_failed = R.string.obaudiopicker_err_trim_failed;
    public static final int obaudiopicker_err_trim_range = R.string.obaudiopicker_err_trim_range;
    public static final int obaudiopicker_loading = R.string.obaudiopicker_loading;
    public static final int obaudiopicker_loading_ad = R.string.obaudiopicker_loading_ad;
    public static final int obaudiopicker_toolbar_title = R.string.obaudiopicker_toolbar_title;
}
