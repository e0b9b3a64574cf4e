package com.alipay.euler.andfix;

import android.os.Build;

/** Device checks of the method hot-fix: it needs ART on an ARM CPU. */
public class Compat {
    public static boolean isX86CPU() {
        for (String abi : Build.SUPPORTED_ABIS) {
            if (abi.startsWith("x86")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isYunOS() {
        return System.getProperty("ro.yunos.version") != null;
    }

    /** Whether the runtime compiles ahead of time (ART). */
    public static boolean isAOC() {
        String vm = System.getProperty("java.vm.version");
        return vm != null && vm.compareTo("2") >= 0;
    }

    public static boolean isSupport() {
        return !isX86CPU() && !isYunOS();
    }
}
