package unnamed;

/** Connectivity events of the network monitors. */
public class NetworkEvents {

    /** Told when the connection comes or goes (networkId is the monitor's id, -1 for any). */
    public interface Listener {
        /**
         * Called on both gain and loss; isConnected tells which.
         */
        void onConnectivityChanged(int networkId, boolean isConnected, boolean isReplaced);
    }
}
