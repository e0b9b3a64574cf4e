/* Stand-in for the framework host's upgrade record: compares the app's version with the one of the last start. */
package com.alipay.mobile.quinox.startup;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

public class UpgradeHelper {
    public enum UpgradeEnum { NONE, NEW, UPGRADE }

    private static UpgradeHelper sInstance;
    private final String mProductVersion;
    private final UpgradeEnum mUpgrade;

    private UpgradeHelper(Context context) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = null;
        }
        mProductVersion = version;
        SharedPreferences sp = context.getSharedPreferences("quinox_upgrade", Context.MODE_PRIVATE);
        String last = sp.getString("version", null);
        mUpgrade = last == null ? UpgradeEnum.NEW : last.equals(version) ? UpgradeEnum.NONE : UpgradeEnum.UPGRADE;
        sp.edit().putString("version", version).apply();
    }

    public static synchronized UpgradeHelper getInstance(Context context) {
        if (sInstance == null) sInstance = new UpgradeHelper(context.getApplicationContext() == null ? context : context.getApplicationContext());
        return sInstance;
    }

    public String getProductVersion() {
        return mProductVersion;
    }

    public UpgradeEnum getUpgrade() {
        return mUpgrade;
    }
}
