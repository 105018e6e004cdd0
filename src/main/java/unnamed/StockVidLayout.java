package unnamed;

import com.digitalvideobusinesscardmaker.R;

/** Layout of the stock video info dialog (video list). */
public class StockVidLayout {
    /**
     * Same value as R.layout; must match the dialog's layout file name.
     */
    public static final int ob_stock_vid_info_dialog = R.layout.ob_stock_vid_info_dialog;
}
