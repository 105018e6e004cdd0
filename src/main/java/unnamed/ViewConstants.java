package unnamed;

/** Modes of the canvas colour picker. */
public class ViewConstants {
    /**
     * Not final, so any code can change the mode at run time.
     */
    public static int defaultMode = 0;
}
