package com.alipay.mobile.rome.syncsdk.connection;

/**
 * The carrier of the long link: the network SDK's MMTP (amnet) link, SPDY, or the own socket link.
 */
public enum LinkType {
    MMTP, SPDY, LONGLINK;

    /**
     * The socket link. MMTP and SPDY ride on the network SDK's amnet and SPDY services, which this
     * app does not carry.
     */
    public static LinkType chooseType() {
        return LONGLINK;
    }

    public static LinkType chooseMaintainType() {
        return LONGLINK;
    }

    /** Whether this carrier can be used now. */
    public boolean isValid() {
        return this == chooseType();
    }

    /** Connect, heartbeat and reconnect are done by this SDK (not by the network SDK). */
    public boolean isMaintainByInternal() {
        return this != MMTP;
    }
}
