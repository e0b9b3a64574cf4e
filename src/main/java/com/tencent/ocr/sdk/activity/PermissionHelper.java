package com.tencent.ocr.sdk.activity;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Carries a camera-permission request's answer from the capture screen's activity to the listener
 * that asked (the capture fragment).
 */
public final class PermissionHelper {
    public PermissionListener listener;

    public static final class Holder {
        public static final PermissionHelper INSTANCE = new PermissionHelper();
    }

    public interface PermissionListener {
        void passPermissions();

        void forbidPermissions();

        void goSettingPermissions();
    }

    private PermissionHelper() {
    }

    /**
     * All granted: passPermissions. A refusal the system will ask again about: forbidPermissions;
     * one it won't ("don't ask again"): goSettingPermissions.
     */
    public void onRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults) {
        PermissionListener current = listener;
        if (current == null) {
            return;
        }
        if (grantResults.length == 0) {
            current.forbidPermissions();
            return;
        }
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (activity.shouldShowRequestPermissionRationale(permissions[i])) {
                    current.forbidPermissions();
                } else {
                    current.goSettingPermissions();
                }
                return;
            }
        }
        current.passPermissions();
    }
}
