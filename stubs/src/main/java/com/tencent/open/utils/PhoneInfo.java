// Stands in for the QQ open SDK's device description, from android.os.Build. No IMEI is read
// (the app holds no phone-state permission for it): getImei answers empty.
package com.tencent.open.utils;

import android.content.Context;
import android.os.Build;

public final class PhoneInfo {
    private static final PhoneInfo INSTANCE = new PhoneInfo();

    private PhoneInfo() {
    }

    public static PhoneInfo getInstance() {
        return INSTANCE;
    }

    public String getDeviceModel(Context context) {
        return Build.MODEL;
    }

    public String getImei(Context context) {
        return "";
    }

    public String getDeviceInfo(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE;
    }
}
