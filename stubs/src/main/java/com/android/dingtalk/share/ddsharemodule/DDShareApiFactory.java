/* Stand-in for the DingTalk share SDK factory. The DingTalk app can't be had: installed as Android's
 * package manager says; nothing is sent. */
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;

import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;

public class DDShareApiFactory {
    public static IDDShareApi createDDShareApi(final Context context, String appId, boolean checkSignature) {
        return new IDDShareApi() {
            public boolean isDDAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo("com.alibaba.android.rimet", 0);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }

            public boolean isDDSupportAPI() {
                return false;
            }

            public boolean sendReq(SendMessageToDD.Req req) {
                return false;
            }
        };
    }
}
