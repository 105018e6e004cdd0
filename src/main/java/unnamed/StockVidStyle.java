package unnamed;

import com.digitalvideobusinesscardmaker.R;

/** Theme of the stock video info dialog (video list). */
public class StockVidStyle {
    /**
     * Equal to the R.style value; the style must exist in the app resources.
     */
    public static final int obStockVidCustomDialogStyle = R.style.obStockVidCustomDialogStyle;
}
