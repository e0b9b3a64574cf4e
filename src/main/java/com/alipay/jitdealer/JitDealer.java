/*
 * Gates three native calls that change the runtime's JIT behaviour behind a one-time native
 * library load and a platform check. Each public entry point is synchronized on the class, so they
 * share the static flags safely. Each one first calls loadNativeLibrary and then
 * checkJitSupported. It reaches its native method only when the library loaded; otherwise it
 * returns false or does nothing. The load is tried at most once per process, even when it fails.
 */
package com.alipay.jitdealer;

import android.os.Build;

import com.alipay.euler.andfix.Compat;
import com.alipay.euler.andfix.log.Logger2;

import app.scanner.StringTable;

public class JitDealer {
    /**
     * Set once disableJitCompileMethod passes the platform check, so the native disable runs at
     * most once; it stays set even when the library never loaded.
     */
    private static boolean jitMethodDisabled;
    private static boolean libraryLoaded;
    private static boolean needsLoad = true;

    private static synchronized void loadNativeLibrary() {
        if (!needsLoad) {
            return;
        }
        // Cleared before trying, so a failing loadLibrary is not retried on later calls;
        // libraryLoaded then stays false and callers skip all native work.
        needsLoad = false;
        try {
            System.loadLibrary(StringTable.get(45638));
            libraryLoaded = true;
            Logger2.debug(StringTable.get(45639), StringTable.get(45640));
        } catch (Throwable t) {
            Logger2.error(StringTable.get(45641), StringTable.get(45642), t);
        }
    }

    /**
     * Not cached, so it is re-evaluated on every call. It returns false above API 27 (O_MR1), on
     * x86 CPUs, and on YunOS unless Compat.isAOC also holds.
     */
    private static boolean checkJitSupported() {
        String tag = StringTable.get(45643);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            Logger2.debug(tag, StringTable.get(45644));
            return false;
        }
        if (Compat.isX86CPU()) {
            Logger2.debug(tag, StringTable.get(45645));
            return false;
        }
        if (Compat.isYunOS() && !Compat.isAOC()) {
            Logger2.debug(tag, StringTable.get(45646));
            return false;
        }
        Logger2.debug(tag, StringTable.get(45647));
        return true;
    }

    public static synchronized void disableJitCompileMethod() {
        loadNativeLibrary();
        if (!checkJitSupported()) {
            return;
        }
        if (jitMethodDisabled) {
            return;
        }
        jitMethodDisabled = true;
        if (libraryLoaded) {
            native_disableJitCompileMethod();
        }
    }

    public static synchronized boolean setUseJitCompilation(boolean set) {
        loadNativeLibrary();
        if (!checkJitSupported()) return false;
        if (libraryLoaded) {
            return native_setUseJitCompilation(Build.VERSION.SDK_INT, set);
        }
        return false;
    }

    public static synchronized boolean toggleJitRef(boolean enable) {
        loadNativeLibrary();
        if (!checkJitSupported()) return false;
        if (libraryLoaded) {
            return native_toggleJitRef(Build.VERSION.SDK_INT, enable);
        }
        return false;
    }

    private static native boolean native_toggleJitRef(int api, boolean enable);

    private static native boolean native_setUseJitCompilation(int api, boolean set);

    private static native void native_disableJitCompileMethod();

    static {
        StringTable.load(JitDealer.class, 1283);
    }
}
