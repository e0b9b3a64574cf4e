/* Stand-in for the framework host's crash record: the last hot-patch load, for crash reports. */
package com.alipay.mobile.quinox.utils.crash;

public class CrashCenter {
    public static volatile String sLastHotPatchLoadBundle;
    public static volatile long sLastHotPatchLoadTime;
}
