package unnamed;

import com.digitalvideobusinesscardmaker.R;

/** Layout ids of the font picker screen. */
public class ResLayout {
    /**
     * Copies R's id; the layout removed from resources stops this compiling.
     */
    public static final int ob_font_main_activity = R.layout.ob_font_main_activity;
}
