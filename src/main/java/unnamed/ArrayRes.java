package unnamed;

import com.digitalvideobusinesscardmaker.R;

/** The suggested search tags of the stock video list. */
public class ArrayRes {
    public static final int obstockvideo_stock_tag_list = R.array.obstockvideo_stock_tag_list;
}
