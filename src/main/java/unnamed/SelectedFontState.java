package unnamed;

/** The font selected last in the font panel: its family and font positions and its URL. */
public class SelectedFontState {
    /**
     * -1 means no family or font has been chosen yet.
     */
    public static int familyPosition = -1;
    public static int fontPosition = -1;
    public static String fontUrl = "";
}
