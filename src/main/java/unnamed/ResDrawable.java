package unnamed;

import com.digitalvideobusinesscardmaker.R;

/** Drawables of the font picker screen. */
public class ResDrawable {
    /**
     * Copies R's id; the drawable removed from resources stops this compiling.
     */
    public static final int ob_font_ic_back_white = R.drawable.ob_font_ic_back_white;
}
