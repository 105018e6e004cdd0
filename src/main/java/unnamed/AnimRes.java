package unnamed;

import com.digitalvideobusinesscardmaker.R;

/** Panel animations of the crop screen. */
public class AnimRes {
    public static final int ob_cs_bottom_to_top_enter_anim = R.anim.ob_cs_bottom_to_top_enter_anim;
    public static final int ob_cs_top_to_bottom_exit_anim = R.anim.ob_cs_top_to_bottom_exit_anim;
}
