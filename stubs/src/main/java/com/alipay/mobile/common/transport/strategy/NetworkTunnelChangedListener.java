/* Stand-in for the transport layer's tunnel-change listener: an Observer of NetworkTunnelStrategy. */
package com.alipay.mobile.common.transport.strategy;

import java.util.Observer;

public interface NetworkTunnelChangedListener extends Observer {
}
