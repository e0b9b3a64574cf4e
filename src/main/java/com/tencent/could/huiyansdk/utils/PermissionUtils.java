package com.tencent.could.huiyansdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * The permissions the liveness check needs (the camera) and their check.
 */
public final class PermissionUtils {
    public static final String[] REQUIRED_PERMISSIONS = {Manifest.permission.CAMERA};

    private PermissionUtils() {
    }

    public static boolean hasPermission(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean checkPermissions(Context context, String[] permissions) {
        return hasPermission(context, permissions);
    }
}
