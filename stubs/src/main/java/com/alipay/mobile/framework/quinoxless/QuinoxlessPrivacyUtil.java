/*
 * Stand-in for the app framework's privacy-consent state. The framework starts only after the
 * user agreed: the launcher screen calls sendPrivacyAgreedBroadcast, which QuinoxlessApplication
 * receives.
 */
package com.alipay.mobile.framework.quinoxless;

import android.content.Context;
import android.content.Intent;

public class QuinoxlessPrivacyUtil {
    private static final String PREFS = "framework_privacy";
    private static final String KEY_AGREED = "user_agreed";

    static String agreedAction(Context context) {
        return context.getPackageName() + ".PRIVACY_AGREED";
    }

    public static boolean isUserAgreed(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_AGREED, false);
    }

    public static void setUserAgreedState(Context context, boolean agreed) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_AGREED, agreed).commit();
    }

    /** Records the agreement and tells the framework host to start. */
    public static void sendPrivacyAgreedBroadcast(Context context) {
        setUserAgreedState(context, true);
        context.sendBroadcast(new Intent(agreedAction(context)).setPackage(context.getPackageName()));
    }
}
