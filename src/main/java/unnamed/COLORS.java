package unnamed;

import com.digitalvideobusinesscardmaker.R;

/** The audio picker's colors (ObMusicCategoryFragment), as R.color constants. */
public class COLORS {
    /**
     * Resource ids, not color values: resolve them through a Context before use.
     */
    public static final int obaudiopicker_snackbar_bg_color = R.color.obaudiopicker_snackbar_bg_color;
    public static final int obaudiopicker_snackbar_text_color = R.color.obaudiopicker_snackbar_text_color;
}
