package unnamed;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

/**
 * Removes what an editor screen leaves behind when it closes: the images it held in memory and
 * what it registered in ObFontConfig, AdFreeFlagStore and AppConfig3 (which would keep the closed screen alive).
 */
public class EditorCleaner {
    public final Activity activity;

    public EditorCleaner(Activity activity) {
        this.activity = activity;
    }

    /**
     * Call when the activity closes. Each shared holder is cleared only if what it holds belongs
     * to this activity, so another editor's registrations stay.
     */
    public void clean() {
        Glide.get(activity).clearMemory();
        ObFontConfig fontConfig = ObFontConfig.getInstance();
        if (fontConfig.fontPicker instanceof Fragment && ((Fragment) fontConfig.fontPicker).getActivity() == activity) {
            fontConfig.fontPicker = null;
        }
        AdFreeFlagStore shapeConfig = AdFreeFlagStore.getInstance();
        // The callback's activity decides; the colour picker callback and ad listener are cleared
        // with it.
        if (shapeConfig.callback != null && shapeConfig.callback.getActivity() == activity) {
            shapeConfig.callback = null;
            shapeConfig.colorPickerCallback = null;
            shapeConfig.adListener = null;
        }
        AppConfig3 audioConfig = AppConfig3.getInstance();
        if (audioConfig.cardEditorFragment instanceof Fragment && ((Fragment) audioConfig.cardEditorFragment).getActivity() == activity) {
            audioConfig.cardEditorFragment = null;
            // The picker host is cleared together with the card editor fragment.
            audioConfig.audioPickerHost = null;
        }
    }
}
