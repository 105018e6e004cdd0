/*
 * Singleton SQLiteEventStore.Function that never returns normally. apply casts its argument to a
 * Throwable and throws a SynchronizationException reporting a lock timeout, with that Throwable as
 * its cause.
 */
package unnamed;

import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;

public final class LockTimeoutFunction implements SQLiteEventStore.Function {
    public static final LockTimeoutFunction INSTANCE = new LockTimeoutFunction();

    @Override
    public final Object apply(Object obj) {
        Throwable e = (Throwable) obj;
        int i = SQLiteEventStore.MAX_RETRIES;
        throw new SynchronizationException("Timed out while trying to acquire the lock.", e);
    }
}
