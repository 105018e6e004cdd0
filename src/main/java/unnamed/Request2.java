/*
 * Lifecycle contract for a request: begin, pause, clear, and state queries.
 */
package unnamed;

public interface Request2 {
    boolean isResourceSet();

    boolean isEquivalentTo(Request2 other);

    void clear();

    boolean isCancelled();

    void begin();

    boolean isComplete();

    boolean isRunning();

    void pause();
}
