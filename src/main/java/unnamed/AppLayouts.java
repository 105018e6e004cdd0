package unnamed;

import com.digitalvideobusinesscardmaker.R;

/** The audio picker's layouts, as R.layout constants. */
public class AppLayouts {
    public static final int obaudiopicker_activity_base = R.layout.obaudiopicker_activity_base;
    public static final int obaudiopicker_dialog_save_text_to_speech = R.layout.obaudiopicker_dialog_save_text_to_speech;
    public static final int obaudiopicker_dialog_tts_save = R.layout.obaudiopicker_dialog_tts_save;
    public static final int obaudiopicker_layout_recording = R.layout.obaudiopicker_layout_recording;
    public static final int obaudiopicker_layout_text_to_speech = R.layout.obaudiopicker_layout_text_to_speech;
    public static final int obaudiopicker_layout_trim_record_music = R.layout.obaudiopicker_layout_trim_record_music;
    public static final int obaudiopicker_layout_tts_create_new = R.layout.obaudiopicker_layout_tts_create_new;
    public static final int obaudiopicker_layout_tts_spinner_item = R.layout.obaudiopicker_layout_tts_spinner_item;
}
