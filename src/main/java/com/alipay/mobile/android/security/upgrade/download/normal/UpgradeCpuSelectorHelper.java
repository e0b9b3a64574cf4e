package com.alipay.mobile.android.security.upgrade.download.normal;

import android.os.Build;
import android.text.TextUtils;

import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

/** Picks the 64-bit package of an upgrade on a 64-bit device when the server offers one. */
public class UpgradeCpuSelectorHelper {
    private static boolean use64(ClientUpgradeRes res) {
        return Build.SUPPORTED_64_BIT_ABIS.length > 0 && !TextUtils.isEmpty(res.android64DownloadUrl);
    }

    public static String getDownloadURL(ClientUpgradeRes res) {
        return use64(res) ? res.android64DownloadUrl : res.downloadURL;
    }

    public static String getFullMd5(ClientUpgradeRes res) {
        return use64(res) ? res.android64FileMd5 : res.fullMd5;
    }
}
