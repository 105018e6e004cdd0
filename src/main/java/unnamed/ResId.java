/*
 * Copies view ids from the app's R class into constants of the same names. Font picker code can
 * read its view ids here instead of from R, and each value matches its R.id field.
 */
package unnamed;

import com.digitalvideobusinesscardmaker.R;

/** View ids of the font picker screen. */
public class ResId {
    public static final int bannerAdView = R.id.bannerAdView;
    public static final int btnCancel = R.id.btnCancel;
    public static final int btnGrantPermission = R.id.btnGrantPermission;
    public static final int btnSearchFont = R.id.btnSearchFont;
    public static final int btnTutorialVideo = R.id.btnTutorialVideo;
    public static final int rootView = R.id.rootView;
    public static final int tabLayout = R.id.tabLayout;
    public static final int txtAppTitle = R.id.txtAppTitle;
    public static final int viewPager = R.id.viewPager;
}
