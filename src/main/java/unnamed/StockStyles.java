package unnamed;

import com.digitalvideobusinesscardmaker.R;

/** Theme of the stock video info dialog (five-item strip). */
public class StockStyles {
    /**
     * Passed as the info dialog's theme.
     */
    public static final int obStockVidCustomDialogStyle = R.style.obStockVidCustomDialogStyle;
}
