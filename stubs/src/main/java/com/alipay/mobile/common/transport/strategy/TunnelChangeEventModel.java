/* Stand-in for the transport layer's tunnel-change event. */
package com.alipay.mobile.common.transport.strategy;

public class TunnelChangeEventModel {
    public int currentTunnelType;
    public int newTunnelType;
}
