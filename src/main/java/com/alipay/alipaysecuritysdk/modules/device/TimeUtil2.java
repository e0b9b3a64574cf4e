package com.alipay.alipaysecuritysdk.modules.device;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Time stamps as the security headers carry them. */
public final class TimeUtil2 {
    public static String formatTime(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(timeMillis));
    }
}
