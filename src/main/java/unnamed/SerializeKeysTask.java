/*
 * Wraps a call to a() on a Crashlytics UserMetadata keys map in a Callable that returns null, so
 * the call can be submitted as a task.
 */
package unnamed;

import com.google.firebase.crashlytics.internal.metadata.UserMetadata;

import java.util.concurrent.Callable;

public final class SerializeKeysTask implements Callable {
    public final UserMetadata.SerializeableKeysMap keysMap;

    public SerializeKeysTask(UserMetadata.SerializeableKeysMap keysMap) {
        this.keysMap = keysMap;
    }

    @Override
    public final Object call() {
        keysMap.a();
        return null;
    }
}
