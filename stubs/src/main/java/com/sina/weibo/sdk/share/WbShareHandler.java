/* Stand-in for the Weibo SDK share handler: without the Weibo app a share fails. */
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    private final Activity activity;
    private boolean failed;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        return WbSdk.isWbInstall(activity);
    }

    public void setProgressId(int id) {
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        failed = true;
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (callback != null && failed) {
            callback.onWbShareFail();
        }
    }
}
