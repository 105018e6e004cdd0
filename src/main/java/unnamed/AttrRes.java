package unnamed;

import com.digitalvideobusinesscardmaker.R;

/** Snackbar colours of the stock video screens. */
public class AttrRes {
    public static final int obStockVidSnackbarBgColor = R.color.obStockVidSnackbarBgColor;
    public static final int obStockVidSnackbarTextColor = R.color.obStockVidSnackbarTextColor;
}
