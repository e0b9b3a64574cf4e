package com.alipay.mobile.android.security.upgrade.util;

/** Supplies the installed APK's MD5 for the upgrade request; an app may register one with MPProxy. */
public interface ApkMd5Proxy {
    String getApkMd5();
}
