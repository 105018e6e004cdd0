package unnamed;

import com.digitalvideobusinesscardmaker.R;

/** View ids of the recent-search list. */
public class Ids {
    /**
     * Copies of the generated ids. Removing either id from the layouts stops this from compiling.
     */
    public static final int tagItemLay = R.id.tagItemLay;
    public static final int tagName = R.id.tagName;
}
