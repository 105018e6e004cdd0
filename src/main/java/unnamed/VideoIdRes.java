/*
 * Copies generated R.id constants into plain static fields, so the card holder's findViewById
 * calls read them from one place.
 */
package unnamed;

import com.digitalvideobusinesscardmaker.R;

/** View ids of a stock video card. */
public class VideoIdRes {
    public static final int btnMenu = R.id.btnMenu;
    public static final int btnSeeMore = R.id.btnSeeMore;
    public static final int progressBar = R.id.progressBar;
    public static final int stickerThumb = R.id.stickerThumb;
    public static final int txtTimer = R.id.txtTimer;
}
