/* Stand-in for the framework's app info (product version and channel of the installed app). */
package com.alipay.mobile.common.info;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppInfo {
    private static AppInfo sInstance;
    private String mProductVersion;
    private String mChannels;

    private AppInfo(Context context) {
        try {
            mProductVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (ai.metaData != null && ai.metaData.get("channel") != null) {
                mChannels = String.valueOf(ai.metaData.get("channel"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            mProductVersion = null;
        }
    }

    public static synchronized AppInfo createInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppInfo(context);
        }
        return sInstance;
    }

    public static AppInfo getInstance() {
        return sInstance;
    }

    public String getmProductVersion() {
        return mProductVersion;
    }

    public String getmChannels() {
        return mChannels;
    }
}
