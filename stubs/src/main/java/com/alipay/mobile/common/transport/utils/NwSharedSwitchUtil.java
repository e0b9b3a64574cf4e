/* Stand-in for the network SDK's switch sharing with its other processes. The app runs in one
 * process here, so there is nobody to tell. */
package com.alipay.mobile.common.transport.utils;

public class NwSharedSwitchUtil {
    public static void notifySwitchUpdate() {
    }
}
