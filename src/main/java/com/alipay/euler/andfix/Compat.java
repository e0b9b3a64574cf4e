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
        try {
            Object version = Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, "ro.yunos.version");
            return version != null && version.toString().trim().length() > 0;
        } catch (Exception e) {
            return false;
        }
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
