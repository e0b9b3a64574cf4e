/*
 * Checks permissions through PackageManager or ContextCompat, except for the one permission string
 * matched against a StringTable entry, which is answered by trying to open the back camera.
 */
package com.mobile.mbank.common.api.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import androidx.core.content.ContextCompat;

import app.scanner.StringTable;

public class PermissionsUtil {

    public static int checkPermissionlowVersion(Activity ac, String str) {
        if (null != ac) {
            PackageManager pm = ac.getPackageManager();
            String packageName = ac.getPackageName();
            // str must not be null. When the camera probe fails the method falls through to
            // PERMISSION_DENIED, which is also the answer for a null activity.
            if (str.equals(StringTable.get(115520))) {
                if (hasCameraPermissions()) {
                    return PackageManager.PERMISSION_GRANTED;
                }

            } else {
                return pm.checkPermission(str, packageName);
            }
        }
        return PackageManager.PERMISSION_DENIED;
    }

    /**
     * Probes by opening the back camera and releasing it in finally on every path, so the answer
     * is false whenever opening throws.
     */
    public static boolean hasCameraPermissions() {
        Camera camera = null;
        try {
            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
            if (camera != null) {
                camera.setDisplayOrientation(90);
                return true;
            }
        } catch (Exception e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
        return false;
    }

    public static boolean checkPermission(Activity ac, String permission) {
        int hasPermission = ContextCompat.checkSelfPermission(ac, permission);
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }
}
