package unnamed;

import com.digitalvideobusinesscardmaker.R;

/** Colours of the shape-crop screens. */
public class ColorRes {
    /**
     * Aliases of the app's colour resources for the shape-crop screens.
     */
    public static final int colorPrimary = R.color.colorPrimary;
    public static final int obCShapeTransBGColor = R.color.obCShapeTransBGColor;
}
