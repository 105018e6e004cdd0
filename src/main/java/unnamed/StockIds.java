package unnamed;

import com.digitalvideobusinesscardmaker.R;

/** View ids of the stock video info dialog (five-item strip). */
public class StockIds {
    /**
     * Copies of R.id values, read from R when the class loads.
     */
    public static final int btnClose = R.id.btnClose;
    public static final int txtBy = R.id.txtBy;
    public static final int txtSource = R.id.txtSource;
    public static final int txtTag = R.id.txtTag;
}
