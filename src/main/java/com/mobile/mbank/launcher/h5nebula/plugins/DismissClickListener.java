/*
 * Dialog button listener that dismisses whichever dialog reported the click, whatever button it
 * was.
 */
package com.mobile.mbank.launcher.h5nebula.plugins;

import android.content.DialogInterface;

/**
 * 点击事件
 */
class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
