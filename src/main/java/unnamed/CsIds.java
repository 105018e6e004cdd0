/*
 * Copies the shape-crop panels' R.id values into constants of the same names.
 */
package unnamed;

import com.digitalvideobusinesscardmaker.R;

/** View ids of the shape-crop panels. */
public class CsIds {
    /**
     * Each value is this app's generated view id, so a lookup through these constants only finds
     * views in the panels' own inflated layouts.
     */
    public static final int emptyView = R.id.emptyView;
    public static final int errorProgressBar = R.id.errorProgressBar;
    public static final int errorView = R.id.errorView;
    public static final int labelError = R.id.labelError;
    public static final int patternList = R.id.patternList;
    public static final int txtProgressIndicator = R.id.txtProgressIndicator;
    public static final int patternImage = R.id.patternImage;
    public static final int patternProgress = R.id.patternProgress;
    public static final int patternErrorImage = R.id.patternErrorImage;
    public static final int patternErrorText = R.id.patternErrorText;
    public static final int patternRetry = R.id.patternRetry;
    public static final int shapePreview = R.id.shapePreview;
    public static final int adjustSeekBar = R.id.adjustSeekBar;
}
