package com.alipay.android.phone.mobilecommon.dynamicrelease.provider;

/**
 * Supplies environment values (server addresses and the like) that override the app's settings.
 */
public interface CustomEnvProvider {
    String getEnv(String key);
}
