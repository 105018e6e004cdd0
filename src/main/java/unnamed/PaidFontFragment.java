package unnamed;

/**
 * The font picker's paid tab: the server catalog's paid families (is_free 0), listed as the free
 * tab lists its own. For a user who is not premium they are locked: a tap opens the premium screen.
 */
public class PaidFontFragment extends FreeFontFragment {
    public PaidFontFragment() {
        // Runs after FreeFontFragment's constructor, so this value replaces whatever that one set.
        isFree = 0;
    }
}
