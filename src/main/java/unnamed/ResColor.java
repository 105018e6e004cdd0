package unnamed;

import com.digitalvideobusinesscardmaker.R;

/** Colours of the font picker screen. */
public class ResColor {
    /**
     * Copies R's id; the colour removed from resources stops this compiling.
     */
    public static final int obfontpicker_color_toolbar_title = R.color.obfontpicker_color_toolbar_title;
}
