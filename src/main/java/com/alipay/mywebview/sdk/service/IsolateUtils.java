/*
 * Reports whether the current process is an Android isolated process, computing the answer once
 * and caching it in static fields. isIsolate uses double-checked locking on objectLock;
 * realCheckIsIsolate calls Process.isIsolated directly on API 28 and up, calls it reflectively on
 * older releases, and on any failure falls back to a uid range test.
 */
package com.alipay.mywebview.sdk.service;

import android.os.Build;
import android.os.Process;
import android.util.Log;

import app.scanner.StringTable;

import java.lang.reflect.Method;

public final class IsolateUtils {
    private static final String TAG = null;
    private static final Object objectLock;
    private static boolean hasChecked;
    private static boolean isIsolate;
    public static boolean isIsolate() {
        if (!hasChecked) {
            synchronized(objectLock) {
                // Checked again under the lock so that only the first thread to enter runs the
                // real check; later threads reuse the cached answer.
                if (!hasChecked) {
                    isIsolate = realCheckIsIsolate();
                    hasChecked = true;
                }
            }
        }

        return isIsolate;
    }

    private static boolean realCheckIsIsolate() {
        boolean isIsolate = false;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // From API 28 the method is public, so it is called directly and its answer
                // returned without the fallback.
                return Process.isIsolated();
            } else {
                // Below API 28 the method is looked up by name on Process and invoked as a static
                // method, with null as receiver.
                Method isIsolated = Process.class.getMethod(StringTable.lookup(21547));
                isIsolate = (Boolean)isIsolated.invoke((Object)null);
            }
        } catch (Throwable e) {
            Log.e(StringTable.lookup(21548), StringTable.lookup(21549), e);
            // uids in this range belong to isolated processes
            if (Process.myUid() % 100000 >= 99000) {
                // For example uid 1099005 gives 99005 modulo 100000, which is at least 99000, so
                // the process counts as isolated; uid 10123 gives 10123 and stays non-isolated.
                isIsolate = true;
            }
        }

        return isIsolate;
    }
    static {
        StringTable.register(IsolateUtils.class, 1966);
        // Assigned in the static initializer, so the lock exists before any call to isIsolate can
        // synchronize on it.
        objectLock =  new Object();
    }
}
