/* Stand-in for the logging SDK's privacy state. The agreement is the host's one
 * (QuinoxlessPrivacyUtil, which the launcher screen records); the framework's own privacy dialog
 * flow (NEW_PRIVACY) is off, as the app asks on its launcher screen; no app sets a listener. */
package com.alipay.mobile.common.logging.api.utils;

import android.content.Context;

import com.alipay.mobile.framework.quinoxless.QuinoxlessPrivacyUtil;

public class PrivacyUtil {
    public static boolean NEW_PRIVACY = false;
    private static volatile Boolean sAgreedInMemory;

    public static PrivacyListener getPrivacyListener() {
        return null;
    }

    public static boolean isUserAgreed(Context context) {
        Boolean inMemory = sAgreedInMemory;
        return inMemory != null ? inMemory : QuinoxlessPrivacyUtil.isUserAgreed(context);
    }

    public static void setAgreedInMemory(Context context, boolean agreed) {
        sAgreedInMemory = agreed;
    }

    public static void clearPrivacyState(Context context) {
        QuinoxlessPrivacyUtil.setUserAgreedState(context, false);
    }
}
