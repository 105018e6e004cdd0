/*
 * Holds one string behind the cursor log sink interface.
 */
package unnamed;

public final class StringHolder implements CursorLogSink {
    public final String value;

    public StringHolder(String str) {
        this.value = str;
    }

    @Override
    public String getValue() {
        return this.value;
    }

    /**
     * Body is empty; the endpoint is not read or changed.
     */
    @Override
    public void bindTo(DatabaseEndpoint databaseEndpoint) {
    }
}
