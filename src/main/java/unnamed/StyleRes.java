/*
 * Copies three style ids from the app's R class into constants in this package, for use as dialog
 * themes.
 */
package unnamed;

import com.digitalvideobusinesscardmaker.R;

/** Dialog themes of the stock video screens and the shape-crop progress dialog. */
public class StyleRes {
    public static final int obStockVidAppCompatAlertDialogStyle = R.style.obStockVidAppCompatAlertDialogStyle;
    public static final int obStockVidCustomAlertDialogStyle = R.style.obStockVidCustomAlertDialogStyle;
    public static final int ObCSRoundedProgressDialog = R.style.ObCSRoundedProgressDialog;
}
