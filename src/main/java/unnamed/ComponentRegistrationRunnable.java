/*
 * Runnable that adds a Firebase component provider to a LazySet when run, so the add happens on
 * whatever thread runs it.
 */
package unnamed;

import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.components.LazySet;
import com.google.firebase.inject.Provider;

public final class ComponentRegistrationRunnable implements Runnable {
    public final LazySet lazySet;
    public final Provider provider;

    public ComponentRegistrationRunnable(LazySet lazySet, Provider provider) {
        this.lazySet = lazySet;
        this.provider = provider;
    }

    @Override
    public final void run() {
        LazySet lazySet = this.lazySet;
        Provider provider = this.provider;
        // The value is discarded; reading the static field only initialises ComponentRuntime if it
        // is not yet initialised.
        int ignored = ComponentRuntime.a;
        lazySet.add(provider);
    }
}
