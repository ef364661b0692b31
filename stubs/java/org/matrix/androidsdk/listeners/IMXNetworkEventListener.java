/*
 * Stand-in for the Matrix Android SDK's IMXNetworkEventListener (not served).
 */
package org.matrix.androidsdk.listeners;

public interface IMXNetworkEventListener {
    void onNetworkConnectionUpdate(boolean isConnected);
}
