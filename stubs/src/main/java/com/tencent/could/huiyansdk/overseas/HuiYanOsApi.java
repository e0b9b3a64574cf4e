// Stands in for the overseas face-liveness SDK's entry. init keeps the application context;
// startHuiYanAuth first runs the SDK's licence check (YouTu's initAuthByAssets with the licence
// from the config), as the SDK does before it opens its camera screen. That check refuses every
// licence here (the verifier is native and not available), so every start ends in onFail with
// the check's code; no token is ever made.
package com.tencent.could.huiyansdk.overseas;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.youtu.liveness.YTCommonInterface;

public final class HuiYanOsApi {
    public static final String LICENSE_FILE = "YTFaceSDK.licence";
    private static Context appContext;

    private HuiYanOsApi() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void startHuiYanAuth(String token, HuiYanOsConfig config, final HuiYanOsAuthCallBack callBack) {
        final int code;
        final String message;
        if (appContext == null) {
            code = -1;
            message = "not initialised";
        } else if (token == null || token.isEmpty()) {
            code = -1;
            message = "no token";
        } else {
            int ret = YTCommonInterface.initAuthByAssets(config == null ? null : config.getAuthLicense(), LICENSE_FILE);
            code = ret;
            message = ret == 0 ? null : "licence check failed: " + ret;
        }
        if (message != null && callBack != null) {
            new Handler(Looper.getMainLooper()).post(() -> callBack.onFail(code, message, message));
        }
    }

    public static void release() {
    }
}
