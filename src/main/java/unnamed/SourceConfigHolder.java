/*
 * Holds one SourceConfig in a public, mutable field.
 */
package unnamed;

public class SourceConfigHolder {

    public SourceConfig config;

    public SourceConfigHolder(SourceConfig config) {
        this.config = config;
    }
}
