/* Stand-in for the QQ SDK entry. The QQ app can't be had here: a share reports it is not installed
 * (as Android's package manager says) through the listener's onError. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.open.utils.AppInfo2;

public class Tencent {
    public static final String PACKAGE = "com.tencent.mobileqq";
    public static final int ERROR_NOT_INSTALLED = -6;
    private final QQToken token;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.token = new QQToken(appId);
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        AppInfo2.setContext(context, appId);
        return new Tencent(appId, context);
    }

    public static Tencent createInstance(String appId, Context context, String authority) {
        AppInfo2.setContext(context, appId);
        return new Tencent(appId, context);
    }

    public static void setIsPermissionGranted(boolean granted) {
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public static boolean isInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(PACKAGE, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public QQToken getQQToken() {
        return token;
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, listener);
    }

    /** Nothing is sent: without the app the listener hears "not installed". */
    public static void share(Context context, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_NOT_INSTALLED, isInstalled(context) ? "not supported" : "not installed", null));
        }
    }
}
