package cn.lansatec.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Runtime-permission check.
 */
public final class PermissionUtil {
    private PermissionUtil() {
    }

    public static boolean checkPremissions(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
