/* Stand-in for the sync SDK's native-call delegate: runs each call on the caller's thread. */
package com.alipay.mobile.rome.syncsdk.jni;

import com.alipay.mobile.rome.syncsdk.util.NativeCallable;
import com.alipay.mobile.rome.syncsdk.util.NativeRunnable;

public class SyncNativeDelegate {
    public static void execute(NativeRunnable runnable) {
        runnable.run();
    }

    public static <V> V executeSync(NativeCallable<V> callable) {
        return callable.call();
    }
}
