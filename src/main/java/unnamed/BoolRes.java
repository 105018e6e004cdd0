package unnamed;

import com.digitalvideobusinesscardmaker.R;

/** Booleans of the shape-crop screens (isTablet: true on sw600dp). */
public class BoolRes {
    /**
     * A resource id, not the value; read it with getResources().getBoolean.
     */
    public static final int isTablet = R.bool.isTablet;
}
