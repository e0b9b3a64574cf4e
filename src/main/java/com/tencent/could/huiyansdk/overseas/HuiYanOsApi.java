package com.tencent.could.huiyansdk.overseas;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.could.huiyansdk.api.HuiYanSdkImp;
import com.tencent.could.huiyansdk.base.HuiYanBaseApi;
import com.tencent.could.huiyansdk.exception.AuthException;
import com.tencent.could.huiyansdk.helper.LivenessHelper;

/**
 * Entry of the overseas face-liveness SDK. init sets up the SDK (HuiYanBaseApi); a start first
 * authorises with the licence from the config (LivenessHelper.initAuth). A refused licence ends
 * the start at once with the SDK's error code; a passed one opens the check pages
 * (HuiYanSdkImp.startAuth).
 */
public final class HuiYanOsApi {

    private HuiYanOsApi() {
    }

    public static void init(Context context) {
        HuiYanBaseApi.InstanceHolder.INSTANCE.initialize(context);
    }

    public static void startHuiYanAuth(String token, HuiYanOsConfig config, final HuiYanOsAuthCallBack callBack) {
        int code;
        String message;
        try {
            LivenessHelper.getInstance().initAuth(config == null ? null : config.getAuthLicense());
            HuiYanSdkImp.getInstance().startAuth(token, config, callBack);
            return;
        } catch (Exception e) {
            code = e instanceof AuthException ? ((AuthException) e).errorCode : -1;
            message = e.getMessage();
        }
        if (callBack != null) {
            final int failCode = code;
            final String failMessage = message;
            new Handler(Looper.getMainLooper()).post(() -> callBack.onFail(failCode, failMessage, failMessage));
        }
    }

    public static void release() {
        HuiYanBaseApi.InstanceHolder.INSTANCE.release();
    }
}
