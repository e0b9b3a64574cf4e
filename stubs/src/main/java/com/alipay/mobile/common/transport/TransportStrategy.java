/* Stand-in for the transport layer's switch strategy (config-service driven in the framework). Nothing here
 * configures the switches, so each answers its off state: plain socket link, no Amnet, no forced SPDY. */
package com.alipay.mobile.common.transport;

import android.content.Context;

public class TransportStrategy {
    public static boolean isEnableInitMergeSyncSwitch() { return false; }
    public static boolean isVip() { return false; }
    public static boolean isEnabledAmnet(Context context) { return false; }
    public static boolean isEnabledOnlyUseBifrostH2(Context context) { return false; }
    public static boolean isUseEnhanceNetworkFromMetaData(Context context) { return false; }
    public static boolean isOpenForceSpdyForSync() { return false; }
    public static boolean enableHonorPerf() { return false; }
    public static boolean enableOppoPerf() { return false; }
}
