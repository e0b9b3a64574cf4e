package com.alipay.alipaysecuritysdk.modules.device;

import android.content.Context;
import android.content.pm.PackageManager;

/** Runtime-permission checks before reading device data. */
public class PermissionChecker {
    public static boolean hasPermission(Context context, String permission) {
        try {
            return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean isPermissionDenied(Context context, String permission) {
        return !hasPermission(context, permission);
    }
}
