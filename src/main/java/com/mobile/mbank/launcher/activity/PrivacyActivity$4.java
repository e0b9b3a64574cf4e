package com.mobile.mbank.launcher.activity;

import android.view.KeyEvent;

import com.mobile.mbank.common.api.dialog.UsualDialog;

/**
 * Back pressed inside the dialog dismisses it and clears the field. Other keys are ignored here.
 */
class PrivacyActivity$4 implements UsualDialog.OnKeyDownListener {
    PrivacyActivity activity;
    @Override
    public void dialogOnKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.permissionDialog.dismiss();
            activity.permissionDialog = null;
        }
    }
}
