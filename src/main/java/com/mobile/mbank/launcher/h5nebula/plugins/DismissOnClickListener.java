/*
 * Dialog click listener that closes the dialog whichever button was pressed.
 */
package com.mobile.mbank.launcher.h5nebula.plugins;

import android.content.DialogInterface;

class DismissOnClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
