package com.tencent.could.huiyansdk.permission;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import java.lang.ref.WeakReference;

/**
 * The pending camera permission request: who hears its outcome, and the dialog shown when it was
 * refused.
 */
public class PermissionManager {
    public AlertDialog dialog;
    public WeakReference<Activity> activityRef;
    public PermissionCallback callback;

    public static final class Holder {
        public static final PermissionManager INSTANCE = new PermissionManager();
    }

    /**
     * The request is over: its dialog goes away.
     */
    public void finishRequest() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void beforeConfirm() {
        finishRequest();
    }

    public void afterConfirm() {
        clearDialog();
        clearCallback();
    }

    public void clearDialog() {
        dialog = null;
        activityRef = null;
    }

    public void clearCallback() {
        callback = null;
    }
}
