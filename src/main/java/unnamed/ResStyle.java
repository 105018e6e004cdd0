package unnamed;

import com.digitalvideobusinesscardmaker.R;

/** Styles of the font picker screen. */
public class ResStyle {
    /**
     * A style id for the font picker's rounded progress dialog.
     */
    public static final int ObFontRoundedProgressDialog = R.style.ObFontRoundedProgressDialog;
}
