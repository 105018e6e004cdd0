package unnamed;

import com.digitalvideobusinesscardmaker.R;

/** Styles of the shape-crop screens. */
public class StyleRes2 {
    /**
     * Its value is the R.style id, so renaming the style means changing this too.
     */
    public static final int ObCSRoundedProgressDialog = R.style.ObCSRoundedProgressDialog;
}
