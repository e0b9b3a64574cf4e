/*
 * Dialog button listener that only dismisses the dialog it was clicked in.
 */
package com.mobile.mbank.launcher.utils;

import android.content.DialogInterface;

class ScanBusinessDismissListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
