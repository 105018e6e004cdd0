package unnamed;

import com.digitalvideobusinesscardmaker.R;

/** Colours of the font lists. */
public class qg1 {
    /**
     * Copies of R colour ids for the font list code.
     */
    public static final int colorAccent = R.color.colorAccent;
    public static final int obFontColorEnd = R.color.obFontColorEnd;
    public static final int obFontColorStart = R.color.obFontColorStart;
}
