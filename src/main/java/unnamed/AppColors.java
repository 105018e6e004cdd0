/*
 * Re-exports the app's R.color ids that the audio picker code uses, so that code names its colours
 * through this class instead of the app's R. Each field holds a resource id, not a colour value.
 */
package unnamed;

import com.digitalvideobusinesscardmaker.R;

/** The audio picker's colours, as R.color constants. */
public class AppColors {
    public static final int colorAccent = R.color.colorAccent;
    public static final int obaudiopickerColorEnd = R.color.obaudiopickerColorEnd;
    public static final int obaudiopickerColorStart = R.color.obaudiopickerColorStart;
    public static final int obaudiopicker_color_toolbar_title = R.color.obaudiopicker_color_toolbar_title;
    public static final int obaudiopicker_color_tts_counter = R.color.obaudiopicker_color_tts_counter;
    public static final int obaudiopicker_snackbar_bg_color = R.color.obaudiopicker_snackbar_bg_color;
    public static final int obaudiopicker_snackbar_text_color = R.color.obaudiopicker_snackbar_text_color;
}
