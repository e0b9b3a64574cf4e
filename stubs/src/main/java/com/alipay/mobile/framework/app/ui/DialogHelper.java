/* Stand-in for the app framework's progress-dialog helper of an activity. Used only by the share screens. */
package com.alipay.mobile.framework.app.ui;

import android.app.Activity;
import android.app.ProgressDialog;

public class DialogHelper {
    private final Activity activity;
    private ProgressDialog dialog;

    public DialogHelper(Activity activity) {
        this.activity = activity;
    }

    public void showProgressDialog(String msg) {
        dismissProgressDialog();
        dialog = ProgressDialog.show(activity, null, msg, true, true);
    }

    public void dismissProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
