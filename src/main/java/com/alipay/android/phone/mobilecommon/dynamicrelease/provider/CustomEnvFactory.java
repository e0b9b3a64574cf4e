package com.alipay.android.phone.mobilecommon.dynamicrelease.provider;

/**
 * The app's custom environment provider. This app sets none, so the manifest's values stand.
 */
public class CustomEnvFactory {
    public static CustomEnvProvider getCustomEnvProvider() {
        return null;
    }
}
