/*
 * Reports the connected state of the active network to a listener. onStart reads the state,
 * registers for the connectivity broadcast and always reports once. After that, the receiver
 * reports only when the state flips. onStop unregisters.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Watches the connectivity broadcast and tells the listener when the connected state changes
 * (and once on start).
 */
public class DefaultNetworkMonitor implements NetworkMonitor {
    public Context context;
    public NetworkEvents.Listener listener;
    /**
     * Passed back unchanged with every report.
     */
    public int networkId;
    public boolean isConnected;
    public boolean isRegistered;

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            // Comparing with the previous value keeps repeated broadcasts with the same state from
            // reaching the listener.
            boolean wasConnected = isConnected;
            isConnected = checkConnected();
            if (wasConnected != isConnected) {
                listener.onConnectivityChanged(networkId, isConnected, false);
            }
        }
    };

    public DefaultNetworkMonitor(Context context, NetworkEvents.Listener listener, int networkId) {
        // The application context is stored, and both registering and unregistering use it.
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.networkId = networkId;
    }

    public boolean checkConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    public void onStart() {
        // A second onStart without onStop neither registers twice nor reports again.
        if (isRegistered) {
            return;
        }
        isConnected = checkConnected();
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        isRegistered = true;
        listener.onConnectivityChanged(networkId, isConnected, false);
    }

    @Override
    public void onStop() {
        if (isRegistered) {
            context.unregisterReceiver(receiver);
            isRegistered = false;
        }
    }
}
