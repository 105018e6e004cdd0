package unnamed;

import com.digitalvideobusinesscardmaker.R;

/** The audio picker's strings, as R.string constants. */
public class AppStrings {
    public static final int obaudiopicke_tts_update_file = R.string.obaudiopicke_tts_update_file;
    public static final int obaudiopicker_OK = R.string.obaudiopicker_OK;
    public static final int obaudiopicker_action_Recording = R.string.obaudiopicker_action_Recording;
    public static final int obaudiopicker_action_music = R.string.obaudiopicker_action_music;
    public static final int obaudiopicker_action_my_downloads = R.string.obaudiopicker_action_my_downloads;
    public static final int obaudiopicker_action_my_music = R.string.obaudiopicker_action_my_music;
    public static final int obaudiopicker_action_sound = R.string.obaudiopicker_action_sound;
    public static final int obaudiopicker_action_text_to_speech = R.string.obaudiopicker_action_text_to_speech;
    public static final int obaudiopicker_cancel = R.string.obaudiopicker_cancel;
    public static final int obaudiopicker_default_record_string = R.string.obaudiopicker_default_record_string;
    public static final int obaudiopicker_dialog_msg = R.string.obaudiopicker_dialog_msg;
    public static final int obaudiopicker_dialog_no = R.string.obaudiopicker_dialog_no;
    public static final int obaudiopicker_dialog_yes = R.string.obaudiopicker_dialog_yes;
    public static final int obaudiopicker_empty_list = R.string.obaudiopicker_empty_list;
    public static final int obaudiopicker_err_audio_0_sec = R.string.obaudiopicker_err_audio_0_sec;
    public static final int obaudiopicker_err_no_internet = R.string.obaudiopicker_err_no_internet;
    public static final int obaudiopicker_err_read_audio = R.string.obaudiopicker_err_read_audio;
    public static final int obaudiopicker_err_read_file = R.string.obaudiopicker_err_read_file;
    public static final int obaudiopicker_err_rec_confirm = R.string.obaudiopicker_err_rec_confirm;
    public static final int obaudiopicker_err_rec_msg_confirm = R.string.obaudiopicker_err_rec_msg_confirm;
    public static final int obaudiopicker_err_save_audio = R.string.obaudiopicker_err_save_audio;
    public static final int obaudiopicker_err_tap_retry = R.string.obaudiopicker_err_tap_retry;
    public static final int obaudiopicker_err_trim_failed = R.string.obaudiopicker_err_trim_failed;
    public static final int obaudiopicker_err_trim_range = R.string.obaudiopicker_err_trim_range;
    public static final int obaudiopicker_err_warning_rec_msg = R.string.obaudiopicker_err_warning_rec_msg;
    public static final int obaudiopicker_err_warning_rec_title = R.string.obaudiopicker_err_warning_rec_title;
    public static final int obaudiopicker_file_not_exist = R.string.obaudiopicker_file_not_exist;
    public static final int obaudiopicker_go_to_setting = R.string.obaudiopicker_go_to_setting;
    public static final int obaudiopicker_info_audio_picker = R.string.obaudiopicker_info_audio_picker;
    public static final int obaudiopicker_language_not_supported = R.string.obaudiopicker_language_not_supported;
    public static final int obaudiopicker_loading = R.string.obaudiopicker_loading;
    public static final int obaudiopicker_loading_ad = R.string.obaudiopicker_loading_ad;
    public static final int obaudiopicker_msg_volume_very_slow = R.string.obaudiopicker_msg_volume_very_slow;
    public static final int obaudiopicker_need_permission = R.string.obaudiopicker_need_permission;
    public static final int obaudiopicker_permission_msg = R.string.obaudiopicker_permission_msg;
    public static final int obaudiopicker_please_try_again = R.string.obaudiopicker_please_try_again;
    public static final int obaudiopicker_saving_title = R.string.obaudiopicker_saving_title;
    public static final int obaudiopicker_stop = R.string.obaudiopicker_stop;
    public static final int obaudiopicker_title_delete_recording = R.string.obaudiopicker_title_delete_recording;
    public static final int obaudiopicker_title_delete_speech = R.string.obaudiopicker_title_delete_speech;
    public static final int obaudiopicker_toolbar_title = R.string.obaudiopicker_toolbar_title;
    public static final int obaudiopicker_tts_err_save_text_file = R.string.obaudiopicker_tts_err_save_text_file;
    public static final int obaudiopicker_tts_get_supported_language = R.string.obaudiopicker_tts_get_supported_language;
    public static final int obaudiopicker_tts_install_data = R.string.obaudiopicker_tts_install_data;
    public static final int obaudiopicker_tts_other_settings = R.string.obaudiopicker_tts_other_settings;
    public static final int obaudiopicker_tts_save_dialog = R.string.obaudiopicker_tts_save_dialog;
    public static final int obaudiopicker_tts_save_text_file = R.string.obaudiopicker_tts_save_text_file;
    public static final int obaudiopicker_tts_select_other_language = R.string.obaudiopicker_tts_select_other_language;
    public static final int obaudiopicker_tts_title = R.string.obaudiopicker_tts_title;
    public static final int obaudiopicker_type_something_here = R.string.obaudiopicker_type_something_here;
}
