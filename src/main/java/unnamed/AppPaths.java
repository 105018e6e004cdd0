package unnamed;

/**
 * The path the premium screen reads when it hides its consume button.
 */
public class AppPaths {
    public static String path = "";
}
