// Stand-in for the network SDK's extended transport switches. Like TransportStrategy here, every
// switch is off: the long link's SPDY carrier is not used.
package com.alipay.mobile.common.transportext.biz.shared;

public class ExtTransportStrategy {
    public static boolean isLongLinkSpdySwitchOn() { return false; }
}
