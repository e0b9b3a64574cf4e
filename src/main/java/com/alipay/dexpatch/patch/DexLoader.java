package com.alipay.dexpatch.patch;

import android.annotation.TargetApi;
import android.app.Application;
import android.os.Build;

import com.alipay.dexpatch.SystemClassLoaderAdder;
import com.alipay.dexpatch.util.DPLogger;

import dalvik.system.PathClassLoader;

import app.scanner.StringTable;

import java.io.File;
import java.util.List;

public class DexLoader {

    /**
     * load dex jar
     * @param application the application
     * @param dpJars list of jar files
     * @param optDir optimizedDirectory
     * @param fileName file name appended to optDir
     * @param preverify passed on to SystemClassLoaderAdder.installDexes
     * @return true if there is nothing to load or load success
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static boolean loadDPJars(Application application, List<File> dpJars, String optDir, String fileName, boolean preverify) {
        final String TAG = StringTable.get(18242);
        // An empty list counts as success and leaves the class loader untouched.
        if (dpJars.isEmpty()) {
            DPLogger.w(TAG, StringTable.get(18243));
            return true; // not failure
        }

        // The cast runs outside the try block. If this class was loaded by something other than a
        // PathClassLoader, it throws instead of returning false.
        PathClassLoader pathLoader = (PathClassLoader) DexLoader.class.getClassLoader();
        if (null != pathLoader) {
            DPLogger.i(TAG, StringTable.get(18244) + pathLoader.toString());

            // The path is optDir, then the table string, then fileName. No other separator is
            // inserted.
            File optZip = new File(optDir + StringTable.get(18245) + fileName);
            try {
                // Any Throwable from installation is logged and reported as false.
                SystemClassLoaderAdder.installDexes(application, pathLoader, optZip, dpJars, true, preverify);
                return true;
            } catch (Throwable thr) {
                DPLogger.printStackTrace(TAG, thr, StringTable.get(18246));
                return false;
            }

        } else {
            DPLogger.e(TAG, StringTable.get(18247));
            return false;
        }
    }
}
