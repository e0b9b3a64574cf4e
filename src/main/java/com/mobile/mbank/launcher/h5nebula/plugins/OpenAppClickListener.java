/*
 * Dialog button listener that resolves an app id for a fixed string-table link, opens it through
 * OpenUtil from the plugin's activity, then dismisses; plugin must be set first.
 */
package com.mobile.mbank.launcher.h5nebula.plugins;

import android.content.DialogInterface;

import com.mobile.mbank.common.api.utils.OpenUtil;

import app.scanner.StringTable;

class OpenAppClickListener implements DialogInterface.OnClickListener {
    H5CommonApiPlugin plugin;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String appId = OpenUtil.matchAppIdWithLinkUrl(StringTable.get(98150));
        OpenUtil.openH5App(plugin.activity, appId, StringTable.get(98150));
        dialog.dismiss();
    }
}
