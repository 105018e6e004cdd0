/*
 * Creates one SourceConfig and passes that same instance to PaintHelper and SourceConfigHolder, so
 * the style is built before them.
 */
package unnamed;

/**
 * Class to hold reference for different helpers.
 */
public class StyleHolder {

    public SourceConfig style;
    public PaintHelper paintHelper;
    public ValueHelper valueHelper;
    public SourceConfigHolder animatorHelper;

    public StyleHolder() {
        style = new SourceConfig();
        paintHelper = new PaintHelper(style);
        valueHelper = new ValueHelper();
        animatorHelper = new SourceConfigHolder(style);
    }
}
