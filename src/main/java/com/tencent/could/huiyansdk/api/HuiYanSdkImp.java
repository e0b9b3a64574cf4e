package com.tencent.could.huiyansdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.could.huiyansdk.activitys.BaseActivity;
import com.tencent.could.huiyansdk.base.HuiYanBaseApi;
import com.tencent.could.huiyansdk.base.HuiYanBaseCallBack;
import com.tencent.could.huiyansdk.common.SdkRuntimeState;
import com.tencent.could.huiyansdk.entity.AuthUiConfig;
import com.tencent.could.huiyansdk.entity.HuiYanOsAuthResult;
import com.tencent.could.huiyansdk.entity.HuiYanSdkConfig;
import com.tencent.could.huiyansdk.entity.LanguageStyle;
import com.tencent.could.huiyansdk.enums.AuthState;
import com.tencent.could.huiyansdk.enums.HuiYanAuthEvent;
import com.tencent.could.huiyansdk.enums.HuiYanAuthTipsEvent;
import com.tencent.could.huiyansdk.enums.PageColorStyle;
import com.tencent.could.huiyansdk.manager.AuthManager;
import com.tencent.could.huiyansdk.manager.FragmentNavigator;
import com.tencent.could.huiyansdk.manager.TokenManager;
import com.tencent.could.huiyansdk.overseas.HuiYanOsAuthCallBack;
import com.tencent.could.huiyansdk.overseas.HuiYanOsConfig;
import com.tencent.could.huiyansdk.overseas.fragment.GuideFragment;
import com.tencent.could.huiyansdk.turing.TuringController;

import java.lang.ref.WeakReference;

/**
 * The SDK's core for one check at a time: the settings the check pages read, the host's
 * callbacks, and the way out (one result to the host, then the page closes).
 */
public class HuiYanSdkImp {
    public HuiYanSdkConfig sdkConfig = new HuiYanSdkConfig();
    public AuthUiConfig authUiConfig;
    public LanguageStyle languageStyle = LanguageStyle.AUTO;
    public String languageCode;
    public PageColorStyle pageColorStyle = PageColorStyle.Light;
    public HuiYanOsAuthCallBack authCallBack;
    public HuiYanInputDataCallBack inputDataCallBack;
    public HuiYanWsSdkCallBack wsSdkCallBack;
    public HuiYanSdkEventCallBack eventCallBack;
    public WeakReference<Context> resContextRef;
    public volatile boolean currentFinish;
    public volatile boolean activityExit;
    public boolean using720p;
    public boolean needBotWith720P;
    public boolean waitingUserCompare;
    public boolean needCutRecordVideo;

    public static final class InstanceHolder {
        public static final HuiYanSdkImp INSTANCE = new HuiYanSdkImp();
    }

    public static HuiYanSdkImp getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Starts a check whose licence has passed: takes the host's settings, picks the first page
     * (the guide when asked for, else the check itself) and opens the host activity.
     */
    public void startAuth(String token, HuiYanOsConfig config, HuiYanOsAuthCallBack callBack) throws ReflectiveOperationException {
        HuiYanSdkConfig sdkConfig = new HuiYanSdkConfig();
        sdkConfig.openCheckRiskMode = config.isOpenCheckRiskMode();
        sdkConfig.showPrivacyPolicyDialog = config.isShowPrivacyPolicyDialog();
        sdkConfig.showGuidePage = config.isShowGuidePage();
        this.sdkConfig = sdkConfig;
        this.languageStyle = config.getLanguageStyle();
        this.authCallBack = callBack;
        this.currentFinish = false;
        this.activityExit = false;
        HuiYanBaseApi baseApi = HuiYanBaseApi.InstanceHolder.INSTANCE;
        baseApi.config = sdkConfig;
        TokenManager.TokenManagerHolder.INSTANCE.token = token;
        if (sdkConfig.isOpenCheckRiskMode()) {
            TuringController.InstanceHolder.INSTANCE.initSdk();
        }
        FragmentNavigator.FragmentNavigatorHolder.INSTANCE.defaultTag =
                sdkConfig.showGuidePage ? GuideFragment.class.getName() : null;
        Context context = baseApi.getContext();
        Intent intent = new Intent(context, BaseActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public HuiYanSdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public AuthUiConfig getAuthUiConfig() {
        return authUiConfig;
    }

    public LanguageStyle getLanguageStyle() {
        return languageStyle;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public PageColorStyle getPageColorStyle() {
        return pageColorStyle;
    }

    public HuiYanInputDataCallBack getInputDataCallBack() {
        return inputDataCallBack;
    }

    public HuiYanWsSdkCallBack getWsSdkCallBack() {
        return wsSdkCallBack;
    }

    public void setContextResReference(Context context) {
        resContextRef = new WeakReference<>(context);
    }

    /**
     * The localized context of the check page, else the application context.
     */
    public Context getResContext() {
        Context context = resContextRef == null ? null : resContextRef.get();
        return context != null ? context : HuiYanBaseApi.InstanceHolder.INSTANCE.getContext();
    }

    public boolean isUsing720p() {
        return using720p;
    }

    public boolean isNeedBotWith720P() {
        return needBotWith720P;
    }

    public boolean isLandMode() {
        return sdkConfig != null && sdkConfig.isLandMode();
    }

    public boolean isWaitingUserCompare() {
        return waitingUserCompare;
    }

    public boolean isNeedCutRecordVideo() {
        return needCutRecordVideo;
    }

    public void setActivityExitFlag() {
        activityExit = true;
    }

    /**
     * Once the page is on its way out, no new page or dialog is shown.
     */
    public boolean isExitDoNeedShow() {
        return activityExit;
    }

    /**
     * This SDK build has no result page.
     */
    public boolean isHaveResultFragment() {
        return false;
    }

    public void setCurrentFinish() {
        currentFinish = true;
    }

    public boolean isCurrentFinish() {
        return currentFinish;
    }

    /**
     * With the engine set up, the check goes on with the camera.
     */
    public void realStartCheck() {
        AuthManager.AuthManagerHolder.INSTANCE.notifyState(AuthState.CAMERA_START, null);
    }

    public void sendOperateInfo(String operate, int code, long timestamp, String reason) {
        HuiYanBaseApi.InstanceHolder.INSTANCE.reportOperateInfo(operate, code, timestamp, reason);
    }

    public void sendOperateTimeInfoStart(String operate) {
        HuiYanBaseCallBack callBack = HuiYanBaseApi.InstanceHolder.INSTANCE.callBack;
        if (callBack != null) {
            callBack.onOperateTimeEvent(operate, 1, false, null);
        }
    }

    public void sendOperateTimeInfoEnd(String operate, boolean failed, String note) {
        HuiYanBaseCallBack callBack = HuiYanBaseApi.InstanceHolder.INSTANCE.callBack;
        if (callBack != null) {
            callBack.onOperateTimeEvent(operate, 2, failed, note);
        }
    }

    public void doOnTuringFaceDataSuccess(String data) {
        HuiYanBaseCallBack callBack = HuiYanBaseApi.InstanceHolder.INSTANCE.callBack;
        if (callBack != null) {
            callBack.onTuringCameraStart(data);
        }
    }

    public void onWsEndLive() {
        HuiYanBaseCallBack callBack = HuiYanBaseApi.InstanceHolder.INSTANCE.callBack;
        if (callBack != null) {
            callBack.onWsEndLive();
        }
    }

    public void doAuthTipsEvent(HuiYanAuthTipsEvent event, boolean show) {
        if (eventCallBack != null) {
            eventCallBack.onAuthTipsEvent(event, show);
        }
    }

    public void onAuthEvent(HuiYanAuthEvent event) {
        if (eventCallBack != null) {
            eventCallBack.onAuthEvent(event);
        }
    }

    /**
     * The check passed: the host gets the session's token, once.
     */
    public void onCompleteSuccess(String video) {
        HuiYanOsAuthCallBack callBack = takeCallBack();
        if (callBack != null) {
            callBack.onSuccess(new HuiYanOsAuthResult(TokenManager.TokenManagerHolder.INSTANCE.token));
        }
    }

    public void onCompareSuccess(String userName, String userId) {
        onCompleteSuccess(null);
    }

    /**
     * The check failed: the host gets the code and message, once, and the page closes.
     */
    public void doOnFail(int errorCode, String message) {
        HuiYanOsAuthCallBack callBack = takeCallBack();
        if (callBack != null) {
            callBack.onFail(errorCode, message, message);
        }
        closeCurrentCheckIsHaveResultPage();
    }

    public void closeCurrentCheckIsHaveResultPage() {
        Activity activity = SdkRuntimeState.InstanceHolder.INSTANCE.getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    private synchronized HuiYanOsAuthCallBack takeCallBack() {
        HuiYanOsAuthCallBack callBack = authCallBack;
        authCallBack = null;
        return callBack;
    }
}
