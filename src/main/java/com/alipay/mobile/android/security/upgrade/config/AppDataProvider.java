package com.alipay.mobile.android.security.upgrade.config;

import android.graphics.drawable.Drawable;

/** App data the upgrade SDK asks for; set by the app through AliUpgradeInit.setAppDataProvider. */
public interface AppDataProvider {
    String getUpgradeSyncBizName();

    Drawable getUpgradeDialogIcon();

    String getCurrentUserId();

    String[] getCanAlertPages();
}
