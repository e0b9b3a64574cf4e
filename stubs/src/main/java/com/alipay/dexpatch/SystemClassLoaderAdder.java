/* Stand-in for DexPatch's class-loader injector (it adds patch dexes to the app's PathClassLoader
 * through ART internals). No ART runtime here: installing refuses, so callers take their failure path. */
package com.alipay.dexpatch;

import android.app.Application;

import dalvik.system.PathClassLoader;

import java.io.File;
import java.util.List;

public class SystemClassLoaderAdder {
    public static void installDexes(Application application, PathClassLoader loader, File optimizedDir,
                                    List<File> files, boolean isProtected, boolean preverify) {
        throw new UnsupportedOperationException("no ART class loader to add " + files + " to");
    }
}
