package com.mobile.mbank.launcher.activity;

import android.content.DialogInterface;

/**
 * Opens app settings, then dismisses the dialog and clears its field. The activity field must be
 * set first.
 */
class PrivacyActivity$2 implements DialogInterface.OnClickListener {
    PrivacyActivity activity;
    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        activity.startAppSettings();
        activity.permissionDialog.dismiss();
        activity.permissionDialog = null;
    }
}
