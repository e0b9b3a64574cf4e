/*
 * Decides once, at class load, whether this device model gets the dex-order change, then edits the
 * loader's dex element array through reflection. BaseDexClassLoader's path-list field yields the
 * element array, and the first element is rotated to the end only when its file has one fixed
 * name. matchesPrefix reuses the same flag.
 */
package com.alipay.mobile.quinox.compat;

import android.os.Build;

import com.alipay.mobile.quinox.log.Log;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

import dalvik.system.BaseDexClassLoader;

import app.scanner.StringTable;

import java.io.File;

/**
 * On certain device models, moves the first dex element of a class loader to the end of its dex element list.
 */
public final class ClassLoaderPatch {

    /**
     * True when Build.MODEL equals any one of three fixed strings; otherwise both methods do
     * nothing.
     */
    private static boolean enabled = StringTable.get(83844).equals(Build.MODEL)
            || StringTable.get(83845).equals(Build.MODEL)
            || StringTable.get(83846).equals(Build.MODEL);

    public static void fixDexElementOrder(ClassLoader classLoader) {
        String tag = StringTable.get(83847);
        if (enabled) {
            try {
                Object basePathList = ReflectUtil.getFieldValue(BaseDexClassLoader.class, classLoader, StringTable.get(83848));
                Object[] dexElements = (Object[]) ReflectUtil.getFieldValue(basePathList.getClass(), basePathList, StringTable.get(83849));
                int length = dexElements.length;
                // A single element needs no reordering, so nothing is read or logged.
                if (length > 1) {
                    Object firstElement = dexElements[0];
                    File zip = (File) ReflectUtil.getFieldValue(firstElement.getClass(), firstElement, StringTable.get(83850));
                    if (StringTable.get(83851).equals(zip.getName())) {
                        for (int ix = 1; ix < length; ix++) {
                            // Shifts every later element left by one and puts the first one last,
                            // so [A, B, C] becomes [B, C, A].
                            dexElements[ix - 1] = dexElements[ix];
                        }
                        dexElements[length - 1] = firstElement;
                    }
                    // Logged whenever there is more than one element, whether or not the rotation
                    // ran.
                    Log.e(tag, StringTable.get(83852) + classLoader);
                }
            } catch (Throwable throwable) {
                TraceLogger.e(tag, throwable);
            }
        }
    }

    /**
     * False whenever the flag is off, so the argument is only dereferenced on matching models.
     */
    public static boolean matchesPrefix(String resWithoutSuffix) {
        return enabled && resWithoutSuffix.startsWith(StringTable.get(83853));
    }
}
