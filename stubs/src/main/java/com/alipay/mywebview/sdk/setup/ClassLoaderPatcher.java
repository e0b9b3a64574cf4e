/*
 * Stand-in for the MYWeb web kernel SDK: the kernel (a renderer and its native libraries) cannot be
 * had; the code falls back to the system web view.
 */
package com.alipay.mywebview.sdk.setup;

import android.os.Build;

import java.io.File;

/** Where the kernel's native libraries are looked up. No kernel is loaded here: paths are only kept. */
public class ClassLoaderPatcher {

    private static String sLibraryPath;

    public static boolean is64Bit() {
        return Build.SUPPORTED_64_BIT_ABIS.length > 0;
    }

    public static void setLibraryPath(String path) {
        sLibraryPath = path;
    }

    public static void useLocalSo(String path) {
        sLibraryPath = path;
    }

    public static void addNativeLibrarySearchPath(ClassLoader loader, File dir) {
        sLibraryPath = dir == null ? null : dir.getAbsolutePath();
    }
}
