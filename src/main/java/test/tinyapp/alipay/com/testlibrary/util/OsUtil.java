package test.tinyapp.alipay.com.testlibrary.util;

import android.os.Looper;

/**
 * Thread checks.
 */
public final class OsUtil {
    private OsUtil() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
