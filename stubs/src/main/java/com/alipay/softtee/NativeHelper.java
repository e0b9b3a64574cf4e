/* Stand-in for the soft-TEE native helper (a native library that can't be had): initialisation
 * reports failure. */
package com.alipay.softtee;

import android.content.Context;

public class NativeHelper {
    public static final int ENGINE_ABSENT = -1;

    public static int init(Context context) {
        return ENGINE_ABSENT;
    }
}
