package unnamed;

import com.digitalvideobusinesscardmaker.R;

/** Placeholder of the crop screen's image load. */
public class ImageLoaderRes {
    /**
     * A copy of the generated drawable id. Removing the drawable stops this from compiling.
     */
    public static final int ob_glide_app_img_loader = R.drawable.ob_glide_app_img_loader;
}
