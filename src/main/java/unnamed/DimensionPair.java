/*
 * Mutable width and height pair, stored without range checks.
 */
package unnamed;

public class DimensionPair implements DimensionsHolder {
    public int width;
    public int height;
}
