package unnamed;

import com.digitalvideobusinesscardmaker.R;

/** The audio picker's drawables, as R.drawable constants. */
public class AppDrawables {
    public static final int obaudiopicker_ic_back_white = R.drawable.obaudiopicker_ic_back_white;
    public static final int obaudiopicker_ic_download = R.drawable.obaudiopicker_ic_download;
    public static final int obaudiopicker_ic_import_music = R.drawable.obaudiopicker_ic_import_music;
    public static final int obaudiopicker_ic_pause = R.drawable.obaudiopicker_ic_pause;
    public static final int obaudiopicker_ic_play = R.drawable.obaudiopicker_ic_play;
    public static final int obaudiopicker_ic_search = R.drawable.obaudiopicker_ic_search;
}
