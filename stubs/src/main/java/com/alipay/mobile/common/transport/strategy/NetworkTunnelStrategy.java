/* Stand-in for the transport layer's tunnel strategy: notifies registered listeners of tunnel changes. */
package com.alipay.mobile.common.transport.strategy;

import java.util.Observable;

public class NetworkTunnelStrategy extends Observable {
    private static final NetworkTunnelStrategy INSTANCE = new NetworkTunnelStrategy();

    public static NetworkTunnelStrategy getInstance() { return INSTANCE; }

    public void addNetworkTunnelChangedListener(NetworkTunnelChangedListener listener) { addObserver(listener); }

    public void removeNetworkTunnelChangedListener(NetworkTunnelChangedListener listener) { deleteObserver(listener); }
}
