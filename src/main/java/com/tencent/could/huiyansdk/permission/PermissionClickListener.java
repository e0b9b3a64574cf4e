/*
 * Dialog button listener that reports a lost permission to the PermissionManager's callback, cast
 * to PermissionResultHandler, between the manager's beforeConfirm and afterConfirm calls.
 */
package com.tencent.could.huiyansdk.permission;

import android.content.DialogInterface;

import com.tencent.could.huiyansdk.fragments.PermissionResultHandler;

public class PermissionClickListener implements DialogInterface.OnClickListener {
    public final PermissionManager callback;

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.callback.beforeConfirm();
        ((PermissionResultHandler) this.callback.callback).onPermissionLost();
        this.callback.afterConfirm();
    }

    public PermissionClickListener(PermissionManager permissionManager) {
        this.callback = permissionManager;
    }
}
