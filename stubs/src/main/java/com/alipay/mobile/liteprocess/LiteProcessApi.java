/* Stand-in for the framework's lite-process API: this host runs one (main) process. */
package com.alipay.mobile.liteprocess;

public class LiteProcessApi {
    public static boolean isLiteProcess() {
        return false;
    }

    public static boolean isMainProcess() {
        return true;
    }

    public static int getLpid() {
        return 0;
    }
}
