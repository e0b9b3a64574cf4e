package com.mobile.mbank.launcher.activity;

import android.content.DialogInterface;

/**
 * Dismisses the dialog and clears the field so that onKeyDown sees no dialog.
 */
class PrivacyActivity$3 implements DialogInterface.OnClickListener {
    PrivacyActivity activity;
    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        activity.permissionDialog.dismiss();
        activity.permissionDialog = null;
    }
}
