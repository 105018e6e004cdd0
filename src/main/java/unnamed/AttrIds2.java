package unnamed;

/**
 * Attribute identifiers read by name. Every value is a compile-time constant except
 * recyclerViewStyle.
 */
public final class AttrIds2 {
    public static final int alpha = 2130968625;
    public static final int fastScrollEnabled = 2130969061;
    public static final int fastScrollHorizontalThumbDrawable = 2130969062;
    public static final int fastScrollHorizontalTrackDrawable = 2130969063;
    public static final int fastScrollVerticalThumbDrawable = 2130969064;
    public static final int fastScrollVerticalTrackDrawable = 2130969065;
    public static final int font = 2130969099;
    public static final int fontProviderAuthority = 2130969101;
    public static final int fontProviderCerts = 2130969102;
    public static final int fontProviderFetchStrategy = 2130969103;
    public static final int fontProviderFetchTimeout = 2130969104;
    public static final int fontProviderPackage = 2130969105;
    public static final int fontProviderQuery = 2130969106;
    public static final int fontStyle = 2130969108;
    public static final int fontVariationSettings = 2130969109;
    public static final int fontWeight = 2130969110;
    public static final int layoutManager = 2130969223;
    /**
     * This is assigned in the static block, so it is not a compile-time constant. Other classes
     * read it at run time instead of inlining it, and it cannot be a switch case label.
     */
    public static final int recyclerViewStyle;
    public static final int reverseLayout = 2130969606;
    public static final int spanCount = 2130969698;
    public static final int stackFromEnd = 2130969718;
    public static final int ttcIndex = 2130969922;

    static {
        recyclerViewStyle = 2130969595;
    }
}
