package unnamed;

/** The crop screen's current background: a colour (9999 = transparent), a gradient or a pattern URL. */
public class EditorState {
    /** Pattern selection asked for when none is given: the applied pattern (imageUrl). */
    public static final int DEFAULT_SELECTION = -1;
    /**
     * Static, so the choice is shared by every crop screen and outlives one.
     */
    public static Integer color = 9999;
    public static ColorSwatch swatch;
    public static String imageUrl = "";
}
