package com.alipay.mobile.rome.syncsdk;

/**
 * What both link callbacks are told when the network tunnel switches.
 */
public interface ICommonCallback {
    void onTunnelSwitch();

    void afterTunnelSwitch();
}
