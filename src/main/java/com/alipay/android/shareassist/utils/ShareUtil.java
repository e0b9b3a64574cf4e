package com.alipay.android.shareassist.utils;

import android.content.Context;

/** Whether a share channel's app is installed, as the package manager says. */
public class ShareUtil {
    public static boolean installedApp(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
