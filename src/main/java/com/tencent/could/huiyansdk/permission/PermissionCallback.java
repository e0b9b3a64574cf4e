package com.tencent.could.huiyansdk.permission;

/**
 * Outcome of the camera permission request.
 */
public interface PermissionCallback {
    void onPermissionLost();

    void onPermissionGranted();
}
