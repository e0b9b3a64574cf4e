/*
 * Gives Java access to a native library that can stop and resume the ART JIT and hook Dalvik class
 * resolution. Whichever public method runs first loads the library, trying the system library path
 * and then a copy in the app's private directory, and a failed load is never retried. The public
 * methods are static synchronized, so they share the class lock. Each records its first attempt in
 * volatile flags and returns the cached result afterwards, while stop and resume clear each
 * other's flags after success.
 */
package com.alipay.dexpatch.nat;

import android.os.Build;

import com.alipay.dexpatch.DexPatchManager;
import com.alipay.dexpatch.util.DPLogger;
import com.alipay.dexpatch.util.DPSystemUtil;

import app.scanner.StringTable;

import java.io.File;

public class DPNative {
    static {
        // Registers this class's string table before any string below is looked up.
        StringTable.init(DPNative.class, 1953);
    }

    private static native boolean resumeArtJit(int apiLevel);
    private static native boolean stopArtJit(int apiLevel);

    /**
     * Returns an error code, where zero means the hook was installed.
     */
    private static native int hookDvmResolveClass();

    private static volatile boolean libraryLoadAttempted = false;
    private static volatile boolean libraryLoaded = false;

    /**
     * The attempted flag is set before loading, so a failed load is never retried; libraryLoaded
     * becomes true only after one of the two loads succeeds.
     */
    private static synchronized void loadNativeLibrary() {
        if (libraryLoadAttempted) {
            return ;
        } else {
            libraryLoadAttempted = true;
        }

        String libFileName = StringTable.get(67681);
        if (DPSystemUtil.isX86CPU()) {
            // On x86 a suffix is added to the name, and the fallback path below is built from the
            // same name.
            libFileName += StringTable.get(67682);
        }

        try {
            System.loadLibrary(libFileName);
            libraryLoaded = true;
            return ;

        } catch (Throwable thr) {
            DPLogger.printStackTrace(StringTable.get(67683), thr, StringTable.get(67684));
        }

        // Fall back to the library copy in the app's private directory
        try {
            // Mode 0 gives a private directory, created if absent; System.load needs the absolute
            // path built from it.
            String privateDumpDir = DexPatchManager.getInstance().getContext().getDir(StringTable.get(67685), 0).getAbsolutePath();
            String finalLibPath = new File(privateDumpDir, StringTable.get(67686) + libFileName + StringTable.get(67687)).getAbsolutePath();
            System.load(finalLibPath);
            libraryLoaded = true;

        } catch (Throwable thr) {
            DPLogger.printStackTrace(StringTable.get(67688), thr, StringTable.get(67689));
        }
    }

    // 开始hook dvmResolveClass
    private static volatile boolean dalvikHookAttempted = false;
    private static volatile boolean dalvikHookSucceeded = false;
    public static synchronized boolean tryHookDalvikResolveClass() {
        loadNativeLibrary();
        // Unlike the JIT methods, this only logs and carries on. Without the library the native
        // call below throws, which is caught and leaves the result false.
        if (!libraryLoaded) {
            DPLogger.w(StringTable.get(67690),
                    StringTable.get(67691));
        }

        // The first attempt, whether it succeeds or fails, fixes the result for all later calls.
        if (dalvikHookAttempted) {
            return dalvikHookSucceeded;
        } else {
            dalvikHookAttempted = true;
        }

        if (!DPSystemUtil.isX86CPU()) {
            try {
                int errcode = hookDvmResolveClass();
                // Any nonzero code, for example -1, counts as failure.
                dalvikHookSucceeded = (0 == errcode);
            } catch (Throwable thr) {
                DPLogger.printStackTrace(StringTable.get(67692), thr, StringTable.get(67693));
            }
        }

        return dalvikHookSucceeded;
    }

    private static volatile boolean artJitStopAttempted = false;
    private static volatile boolean artJitStopped = false;
    private static volatile boolean artJitResumeAttempted = false;
    private static volatile boolean artJitResumed = false;
    /**
     * Returns false when the library is missing, and true above API 27 without touching native
     * code.
     */
    public static synchronized boolean tryStopArtJit() {
        loadNativeLibrary();
        if (!libraryLoaded) {
            DPLogger.w(StringTable.get(67702),
                    StringTable.get(67703));
            return false;
        }

        final int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt > 27) {
            DPLogger.w(StringTable.get(67704),
                    StringTable.get(67705));
            return true;
        }

        // The cached result is repeated until a successful resume clears these flags.
        if (artJitStopAttempted) {
            return artJitStopped;
        } else {
            artJitStopAttempted = true;
        }

        try {
            artJitStopped = stopArtJit(sdkInt);
            DPLogger.w(StringTable.get(67706),
                    StringTable.get(67707) + artJitStopped);

            if (artJitStopped) {
                // Clearing the resume flags makes the next tryResumeArtJit reach native code. For
                // example: stop returns true, then resume returns true, and the following stop
                // runs natively again.
                artJitResumeAttempted = artJitResumed = false;
            }

        } catch (Throwable thr) {
            DPLogger.printStackTrace(StringTable.get(67708), thr, StringTable.get(67709));
            // The attempted flag stays set and artJitStopped stays false, so later calls return
            // false without retrying.
            return false;
        }

        return artJitStopped;
    }
    public static synchronized boolean tryResumeArtJit() {
        loadNativeLibrary();
        if (!libraryLoaded) {
            DPLogger.w(StringTable.get(67694),
                    StringTable.get(67695));
            return false;
        }

        final int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt > 27) {
            DPLogger.w(StringTable.get(67696),
                    StringTable.get(67697));
            return true;
        }

        if (artJitResumeAttempted) {
            return artJitResumed;
        } else {
            artJitResumeAttempted = true;
        }

        try {
            artJitResumed = resumeArtJit(sdkInt);
            DPLogger.w(StringTable.get(67698),
                    StringTable.get(67699) + artJitResumed);

            if (artJitResumed) {
                // Mirrors the stop path: a successful resume lets tryStopArtJit run native code
                // again.
                artJitStopAttempted = artJitStopped = false;
            }

        } catch (Throwable thr) {
            DPLogger.printStackTrace(StringTable.get(67700), thr, StringTable.get(67701));
            return false;
        }

        return artJitResumed;
    }
}
