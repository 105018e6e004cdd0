package unnamed;

import com.digitalvideobusinesscardmaker.R;

/**
 * The string resources the in-house ad code names.
 */
public class AdStringRes {
    /**
     * The R id is copied here so the ad code names it through this class.
     */
    public static final int err_no_app_found = R.string.err_no_app_found;
}
