/*
 * Stand-in for the Matrix Android SDK's NetworkConnectivityReceiver (not served). The in-memory
 * homeserver is always reachable, so no change is ever reported; it only keeps its listeners.
 */
package org.matrix.androidsdk.network;

import org.matrix.androidsdk.listeners.IMXNetworkEventListener;

import java.util.ArrayList;
import java.util.List;

public class NetworkConnectivityReceiver {
    private final List<IMXNetworkEventListener> listeners = new ArrayList<>();

    public void addEventListener(IMXNetworkEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public boolean isConnected() {
        // Fixed true in this stub; the SDK's receiver reports the device's real connectivity.
        return true;
    }
}
