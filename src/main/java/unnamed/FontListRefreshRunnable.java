package unnamed;

/** Redraws the font search results (posted after a page arrives or fails). */
public class FontListRefreshRunnable implements Runnable {
    public final FontSearchFragment fragment;

    public FontListRefreshRunnable(FontSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Nothing is redrawn while the adapter does not exist.
        if (fragment.obFontSearchFamilyAdapter != null) {
            fragment.obFontSearchFamilyAdapter.notifyDataSetChanged();
        }
    }
}
