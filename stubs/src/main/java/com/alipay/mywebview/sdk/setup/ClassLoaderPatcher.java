/*
 * Stand-in for the MYWeb web kernel SDK: the kernel (a renderer and its native libraries) cannot be
 * had; the code falls back to the system web view.
 */
package com.alipay.mywebview.sdk.setup;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileNotFoundException;

import dalvik.system.DexClassLoader;

/** Where the kernel's native libraries are looked up. No kernel is loaded here: paths are only kept. */
public class ClassLoaderPatcher {

    private static String sLibraryPath;

    private final Context mContext;
    private final File mLibDir;
    private boolean mNeedLoadSandboxFd;

    public ClassLoaderPatcher(Context context, File libDir) {
        mContext = context;
        mLibDir = libDir;
    }

    public void setNeedLoadSandboxFd() {
        mNeedLoadSandboxFd = true;
    }

    /** A class loader over the kernel's dex files unpacked into dir; none are unpacked here, so this fails. */
    public ClassLoader loadDexFiles(File dir, String packageName, boolean inChildProcess) throws FileNotFoundException {
        File[] dexFiles = dir.listFiles((d, name) -> name.endsWith(".dex"));
        if (dexFiles == null || dexFiles.length == 0) {
            throw new FileNotFoundException("no kernel dex in " + dir);
        }
        StringBuilder path = new StringBuilder();
        for (File f : dexFiles) {
            path.append(path.length() == 0 ? "" : File.pathSeparator).append(f.getAbsolutePath());
        }
        return new DexClassLoader(path.toString(), dir.getAbsolutePath(), getAlipayWebViewLibPath(), mContext.getClassLoader());
    }

    public String getAlipayWebViewLibPath() {
        return mLibDir.getAbsolutePath();
    }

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
