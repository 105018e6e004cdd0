/*
 * Provider whose get always hands back the one ComponentRegistrar it was built with, not a new
 * instance.
 */
package unnamed;

import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.inject.Provider;

public final class ComponentRegistrarProvider implements Provider {

    public final ComponentRegistrar registrar;

    public ComponentRegistrarProvider(ComponentRegistrar componentRegistrar) {
        this.registrar = componentRegistrar;
    }

    @Override
    public final Object get() {
        return this.registrar;
    }
}
