/*
 * Stand-in for the AOP runtime's switches. The build weaves no AOP points into the code, so the
 * switches are kept and nothing they turn on ever runs.
 */
package com.alipay.dexaop;

import com.alipay.dexaop.proxy.DeadLoopListener;

public class DexAOPCenter {
    public static volatile int sFlag;
    private static volatile boolean sEnable;
    private static volatile boolean sPerfSampleEnable;
    private static volatile DeadLoopListener sDeadLoopListener;

    public static void setEnable(boolean enable) {
        sEnable = enable;
    }

    public static void setPerfSampleEnable(boolean enable) {
        sPerfSampleEnable = enable;
    }

    public static boolean isPerfSampleEnable() {
        return sPerfSampleEnable;
    }

    public static void setDeadLoopListener(DeadLoopListener listener) {
        sDeadLoopListener = listener;
    }
}
