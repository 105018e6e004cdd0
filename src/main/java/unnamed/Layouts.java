package unnamed;

import com.digitalvideobusinesscardmaker.R;

/** Layout ids of the recent-search list. */
public class Layouts {
    /**
     * Equal to the generated R.layout id; valid within one build only.
     */
    public static final int ob_font_card_search_history = R.layout.ob_font_card_search_history;
}
