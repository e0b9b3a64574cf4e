package cn.lansatec.util;

import android.os.Build;

/**
 * Device facts the camera code adapts to.
 */
public final class DeviceUtil {
    private DeviceUtil() {
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * The A5101 tablet mounts its front camera rotated; the camera code corrects for it.
     */
    public static boolean isA5101() {
        return "A5101".equalsIgnoreCase(Build.MODEL);
    }
}
