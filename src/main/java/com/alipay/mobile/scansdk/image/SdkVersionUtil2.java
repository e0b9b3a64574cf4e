/*
 * Decides whether an Android API level applies; both the running device and the app's declared
 * target must reach it.
 */
package com.alipay.mobile.scansdk.image;

import android.content.Context;
import android.os.Build;

import app.scanner.StringTable;

public class SdkVersionUtil2 {
    public static boolean isTargetSdkAtLeast(Context context, int targetLevel) {
        if (context == null) {
            return false;
        }

        return Build.VERSION.SDK_INT >= targetLevel
                && context.getApplicationInfo().targetSdkVersion >= targetLevel;
    }

    public static String getSdkLevelTag(Context context) {
        // TIRAMISU is API 33, so this chooses one of two table strings by whether both levels are
        // 33 or higher.
        return isTargetSdkAtLeast(context, Build.VERSION_CODES.TIRAMISU)?StringTable.get(42573):StringTable.get(42574);
    }
}
