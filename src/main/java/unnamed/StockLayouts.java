package unnamed;

import com.digitalvideobusinesscardmaker.R;

/** Layout of the stock video info dialog (five-item strip). */
public class StockLayouts {
    /**
     * Inflated for the info dialog, whose theme is StockStyles.obStockVidCustomDialogStyle.
     */
    public static final int ob_stock_vid_info_dialog = R.layout.ob_stock_vid_info_dialog;
}
