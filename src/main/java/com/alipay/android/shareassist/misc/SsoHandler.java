package com.alipay.android.shareassist.misc;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;

/**
 * Single sign-on through the Weibo app. The app's sign-on activity is not reachable from here, so the
 * listener hears onSsoAuthFail and the caller falls back to its login page.
 */
public class SsoHandler {
    private final Activity activity;
    private final WeiboAuthListener listener;

    public SsoHandler(Activity activity, String appKey, String redirectUrl, WeiboAuthListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void authorize() {
        WbSdk.isWbInstall(activity);
        listener.onSsoAuthFail();
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
