/*
 * Wraps another Timeout and forwards every overridden operation to it, so reading or changing
 * timeouts and deadlines acts on the wrapped object. The setters return the delegate's result
 * rather than this wrapper.
 */
package unnamed;

import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

public class ForwardingTimeout extends Timeout {
    /**
     * The field is public and non-final, so callers can swap the target after construction. Only
     * the constructor rejects null, so a later assignment can still set it to null.
     */
    public Timeout delegate;

    public ForwardingTimeout(Timeout delegate) {
        if (delegate == null) {
            throw new IllegalArgumentException("delegate == null");
        }
        this.delegate = delegate;
    }

    @Override
    public Timeout clearTimeout() {
        return this.delegate.clearTimeout();
    }

    @Override
    public Timeout clearDeadline() {
        return this.delegate.clearDeadline();
    }

    @Override
    public long timeoutNanos() {
        return this.delegate.timeoutNanos();
    }

    @Override
    public Timeout deadlineNanos(long deadlineNanos) {
        return this.delegate.deadlineNanos(deadlineNanos);
    }

    @Override
    public boolean hasDeadline() {
        return this.delegate.hasDeadline();
    }

    @Override
    public void throwIfReached() throws InterruptedIOException {
        this.delegate.throwIfReached();
    }

    @Override
    public Timeout timeout(long timeout, TimeUnit unit) {
        return this.delegate.timeout(timeout, unit);
    }
}
