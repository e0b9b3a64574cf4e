/* Stand-in for the framework's device info (ids, OS and model of this device). */
package com.alipay.mobile.common.info;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class DeviceInfo {
    private static DeviceInfo sInstance;
    private final String mDid;

    private DeviceInfo(Context context) {
        mDid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static synchronized DeviceInfo createInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DeviceInfo(context);
        }
        return sInstance;
    }

    public static DeviceInfo getInstance() {
        return sInstance;
    }

    public String getClientId() {
        return mDid;
    }

    public String getmDid() {
        return mDid;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getmMobileBrand() {
        return Build.BRAND;
    }

    public String getmMobileModel() {
        return Build.MODEL;
    }

    /** No location source here. */
    public String getLatitude() {
        return "";
    }

    public String getLongitude() {
        return "";
    }
}
