package unnamed;

import com.digitalvideobusinesscardmaker.R;

/** The audio picker's layouts, as R.layout constants. */
public class AppLayouts {
    public static final int obaudiopicker_activity_audio_picker_main = R.layout.obaudiopicker_activity_audio_picker_main;
    public static final int obaudiopicker_activity_base = R.layout.obaudiopicker_activity_base;
    public static final int obaudiopicker_custom_editor_tab_layout = R.layout.obaudiopicker_custom_editor_tab_layout;
    public static final int obaudiopicker_dialog_audio_editor = R.layout.obaudiopicker_dialog_audio_editor;
    public static final int obaudiopicker_dialog_download = R.layout.obaudiopicker_dialog_download;
    public static final int obaudiopicker_dialog_save_text_to_speech = R.layout.obaudiopicker_dialog_save_text_to_speech;
    public static final int obaudiopicker_dialog_tts_save = R.layout.obaudiopicker_dialog_tts_save;
    public static final int obaudiopicker_item_recycler_category_music_list = R.layout.obaudiopicker_item_recycler_category_music_list;
    public static final int obaudiopicker_layout_download_musiclist_category = R.layout.obaudiopicker_layout_download_musiclist_category;
    public static final int obaudiopicker_layout_downloads = R.layout.obaudiopicker_layout_downloads;
    public static final int obaudiopicker_layout_music_categories = R.layout.obaudiopicker_layout_music_categories;
    public static final int obaudiopicker_layout_mymusic_fragment = R.layout.obaudiopicker_layout_mymusic_fragment;
    public static final int obaudiopicker_layout_recording = R.layout.obaudiopicker_layout_recording;
    public static final int obaudiopicker_layout_text_to_speech = R.layout.obaudiopicker_layout_text_to_speech;
    public static final int obaudiopicker_layout_trim_record_music = R.layout.obaudiopicker_layout_trim_record_music;
    public static final int obaudiopicker_layout_tts_create_new = R.layout.obaudiopicker_layout_tts_create_new;
    public static final int obaudiopicker_layout_tts_spinner_item = R.layout.obaudiopicker_layout_tts_spinner_item;
    public static final int obaudiopicker_view_loading_item = R.layout.obaudiopicker_view_loading_item;
    public static final int obaudiopicker_view_refresh_item = R.layout.obaudiopicker_view_refresh_item;
}
