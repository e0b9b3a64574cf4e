/* Stand-in for the wallet share SDK factory. The wallet app can't be had: installed as Android's package
 * manager says; nothing is sent. */
package com.alipay.share.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

public class APAPIFactory {
    public static IAPApi createZFBApi(final Context context, String appId, boolean checkSignature) {
        return new IAPApi() {
            private PackageInfo info() {
                try {
                    return context.getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
                } catch (Exception e) {
                    return null;
                }
            }

            public boolean isZFBAppInstalled() {
                return info() != null;
            }

            public boolean isZFBSupportAPI() {
                return false;
            }

            public int getZFBVersionCode() {
                PackageInfo i = info();
                return i == null ? 0 : i.versionCode;
            }

            public boolean sendReq(BaseReq req) {
                return false;
            }

            public boolean handleIntent(Intent intent, IAPAPIEventHandler handler) {
                return false;
            }
        };
    }
}
