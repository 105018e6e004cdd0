package unnamed;

/** The monitor used without the network-state permission: it observes nothing. */
public class NoopNetworkMonitor implements NetworkMonitor {
    /**
     * Nothing is registered here, so onStop has nothing to undo.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
