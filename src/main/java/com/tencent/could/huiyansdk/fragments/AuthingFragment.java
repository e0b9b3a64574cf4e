/*
 * Drives the face-verification screen. It inflates and styles the layout, requests any missing
 * permissions, opens the camera, and reacts to the states AuthManager reports through the callback
 * that startAuthFlow installs. onAuthStateChanged switches on the state's ordinal and passes each
 * state to a helper, and most helpers move to the UI thread with runOnUiThread before they touch
 * views. Shared singletons carry state between this fragment and the rest of the SDK: AuthManager,
 * TokenManager, TuringController, CountdownTimerHelper, BrightnessSensorManager and
 * SdkRuntimeState. Session flags such as tokenApplied, errorDialogShown, reflectPassed and
 * lightWarned make certain actions happen once, and the lifecycle methods reset them while
 * releasing the camera, sensor and tip thread.
 */
package com.tencent.could.huiyansdk.fragments;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.tencent.could.aicamare.CameraHolder;
import com.tencent.could.aicamare.entity.CameraConfig;
import com.tencent.could.component.common.ai.log.AiLog;
import com.tencent.could.component.common.ai.utils.TwoTuple;
import com.tencent.could.huiyansdk.R;
import com.tencent.could.huiyansdk.animator.FloatPoint;
import com.tencent.could.huiyansdk.animator.ScaleEvaluator;
import com.tencent.could.huiyansdk.api.HuiYanInputDataCallBack;
import com.tencent.could.huiyansdk.api.HuiYanSdkImp;
import com.tencent.could.huiyansdk.api.HuiYanWsSdkCallBack;
import com.tencent.could.huiyansdk.base.HuiYanBaseApi;
import com.tencent.could.huiyansdk.base.HuiYanBaseCallBack;
import com.tencent.could.huiyansdk.callback.AuthStateCallback;
import com.tencent.could.huiyansdk.common.SdkRuntimeState;
import com.tencent.could.huiyansdk.entity.AuthUiConfig;
import com.tencent.could.huiyansdk.entity.CompareResult;
import com.tencent.could.huiyansdk.entity.HuiYanSdkConfig;
import com.tencent.could.huiyansdk.entity.HuiYanTokenConfig;
import com.tencent.could.huiyansdk.entity.ReqApplyTokenEntity;
import com.tencent.could.huiyansdk.entity.TuringResultCacheEntity;
import com.tencent.could.huiyansdk.enums.AuthState;
import com.tencent.could.huiyansdk.enums.HuiYanAuthEvent;
import com.tencent.could.huiyansdk.enums.HuiYanAuthTipsEvent;
import com.tencent.could.huiyansdk.enums.HuiYanLiveMode;
import com.tencent.could.huiyansdk.enums.PackageTest;
import com.tencent.could.huiyansdk.enums.PageColorStyle;
import com.tencent.could.huiyansdk.helper.LivenessHelper;
import com.tencent.could.huiyansdk.manager.AuthManager;
import com.tencent.could.huiyansdk.manager.BrightnessSensorManager;
import com.tencent.could.huiyansdk.manager.LogManager;
import com.tencent.could.huiyansdk.manager.PreviewFrameHandler;
import com.tencent.could.huiyansdk.manager.TokenManager;
import com.tencent.could.huiyansdk.permission.PermissionManager;
import com.tencent.could.huiyansdk.turing.CameraGatherCallback;
import com.tencent.could.huiyansdk.turing.TuringController;
import com.tencent.could.huiyansdk.turing.TuringHandler;
import com.tencent.could.huiyansdk.turing.TuringHelper;
import com.tencent.could.huiyansdk.turing.TuringResultHandler;
import com.tencent.could.huiyansdk.utils.BoundedCache;
import com.tencent.could.huiyansdk.utils.CommonUtils;
import com.tencent.could.huiyansdk.utils.FrameBufferCache;
import com.tencent.could.huiyansdk.utils.CountdownTimerHelper;
import com.tencent.could.huiyansdk.utils.DebugFlags;
import com.tencent.could.huiyansdk.utils.PermissionUtils;
import com.tencent.could.huiyansdk.utils.PoolHolder;
import com.tencent.could.huiyansdk.utils.TipHandler;
import com.tencent.could.huiyansdk.utils.TipHelper;
import com.tencent.could.huiyansdk.view.CameraDateBotGatherView;
import com.tencent.could.huiyansdk.view.CameraDateGatherView;
import com.tencent.could.huiyansdk.view.CommonAuthBackView;
import com.tencent.could.huiyansdk.view.ErrorDialog;
import com.tencent.could.huiyansdk.view.HudView;
import com.tencent.could.huiyansdk.view.HuiYanReflectLayout;
import com.tencent.could.huiyansdk.view.LoadingFrontAnimatorView;
import com.tencent.could.huiyansdk.view.RetryConfirmDialog;
import com.tencent.cloud.ai.protobuf.ProtobufHelper;
import com.tencent.youtu.sdkkitframework.liveness.framework.YtSDKKitFramework;
import com.tencent.youtu.sdkkitframework.liveness.module.ApplyTokenRsp;

import app.scanner.M;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 刷脸验证中页面
 */
public class AuthingFragment extends BaseFragment {

    /**
     * These far-near circle colors are assigned only in onCreateView when far-near is supported.
     * They are then written into AuthUiConfig, and startAuthFlow copies AuthUiConfig's non-zero
     * colors into AuthManager.
     */
    public int circleErrorColor;
    public int circleCorrectColor;

    /**
     * The frame-drawing view found in initViews. Code treats it as a View only after an instanceof
     * check, and onDestroy sets it to null.
     */
    public CameraGatherCallback gatherView;
    public ImageView prepareImage;

    public TextView feedBackText;     //调整提示文案
    public TextView extraTipText;     //额外提示文案
    public TextView countDownText; // 倒计时 文案
    public TextView cancelButton;
    public HudView hudView;

    /**
     * Receives the reflect color filter in updateReflectFilter. It only redraws when it has a
     * reflectTarget.
     */
    public HuiYanReflectLayout reflectLayout;
    public LoadingFrontAnimatorView loadingAnimatorView;
    public CommonAuthBackView backgroundView;

    /**
     * Created in initViews together with its own HandlerThread. onDestroy removes its pending
     * messages and quits that thread.
     */
    public TipHelper tipHelper;

    /**
     * Created lazily in initCamera and set to null by releaseCamera. A null here means the camera
     * is not open yet or has already been released.
     */
    public CameraHolder cameraHolder;  //摄像头管理器

    public ErrorDialog errorDialog;  //错误Dialog

    public AnimationDrawable waitingAnimation;

    public RetryConfirmDialog tipDialog;

    /**
     * Set by the first reflect filter update. After that, later updates skip the tip, countdown
     * stop and event, and resumeFrontAnimation usually leaves the loading animation stopped.
     */
    public volatile boolean reflectPassed = false;

    /**
     * A value of -1 means the system brightness could not be read. The restore paths and
     * showReflectAnimation then skip brightness changes, and onGetAppBrightness reports -1.
     */
    public int savedBrightness = -1;   //默认屏幕亮度

    /**
     * Set when the frame view is first revealed. refreshGatherViews reads it to decide which of
     * the prepare image and frame view is visible.
     */
    public boolean gatherViewShown = false;

    /**
     * Set when the action timer is requested and when the action phase starts. No code in this
     * class clears these two flags.
     */
    public volatile boolean authTimerStarted = false;
    public volatile boolean actionStarted = false;
    /**
     * Read by onStop: sending the app to the background before this becomes true does not end the
     * session.
     */
    public volatile boolean authStarted = false;
    /**
     * Limits the error dialog to one showing per session. releaseCamera and onDestroy clear it.
     */
    public boolean errorDialogShown = false;   //错误dialog是否展示过
    /**
     * Set while a light warning tip is on screen. It suppresses repeated warnings until the light
     * level is back in range.
     */
    public volatile boolean lightWarned = false;

    /**
     * Makes the local liveness start in state ordinal 1 happen only once. onAttach, onDestroy and
     * releaseCamera reset it.
     */
    public volatile boolean tokenApplied = false;
    public int countDownType = 0;

    /**
     * Written from the reflect listener through setReflectStarted when the non-animated reflect
     * display begins.
     */
    public volatile boolean reflectStarted = false;

    /**
     * The last target scale of the frame and loading views. animateScale starts from these values,
     * and the far-near setup starts them at 0.65.
     */
    public float animScaleX = 1.0f;
    public float animScaleY = 1.0f;

    /**
     * Static setter used by the anonymous reflect listener in createPlatformContext. It stores the
     * flag and returns the same value.
     */
    public static boolean setReflectStarted(AuthingFragment authingFragment, boolean started) {
        authingFragment.reflectStarted = started;
        return started;
    }

    public final void startAuthFlow() {
        HuiYanSdkImp.getInstance().sendOperateTimeInfoStart(M.b(86113));
        authStarted = true;
        LogManager.InstanceHolder.INSTANCE.log(1, M.b(86114), M.b(86115), true);

        AuthManager authManager = AuthManager.AuthManagerHolder.INSTANCE;
        // Routes every AuthManager state notification, with its optional argument, into
        // onAuthStateChanged.
        AuthStateCallback stateCallback = (state, arg) -> onAuthStateChanged(state, arg);
        // 获取ui主题颜色
        Context context = HuiYanBaseApi.InstanceHolder.INSTANCE.getContext();
        // Without a context the resource defaults cannot be read, so AuthManager keeps the colors
        // it already had and the flow continues anyway.
        if (context == null) {
            Log.e(M.b(86116), M.b(86117));
        } else {
            // The resource colors are loaded first, then each non-zero AuthUiConfig value replaces
            // its default. A configured 0 therefore counts as unset: getFeedBackErrorColor()
            // returning 0 keeps the resource red.
            Resources resources = context.getResources();
            authManager.feedbackErrorColor = resources.getColor(R.color.txy_feedback_txt_red);
            authManager.feedbackTxtColor = resources.getColor(R.color.txy_black);
            authManager.circleErrorColor = resources.getColor(R.color.txy_auth_bg_red_error);
            authManager.circleCorrectColor = resources.getColor(R.color.txy_auth_bg_green_tip);
            AuthUiConfig authUiConfig = HuiYanSdkImp.getInstance().getAuthUiConfig();
            if (authUiConfig != null) {
                if (authUiConfig.getFeedBackErrorColor() != 0) {
                    authManager.feedbackErrorColor = authUiConfig.getFeedBackErrorColor();
                }
                if (authUiConfig.getFeedBackTxtColor() != 0) {
                    authManager.feedbackTxtColor = authUiConfig.getFeedBackTxtColor();
                }
                if (authUiConfig.getAuthCircleErrorColor() != 0) {
                    authManager.circleErrorColor = authUiConfig.getAuthCircleErrorColor();
                }
                if (authUiConfig.getAuthCircleCorrectColor() != 0) {
                    authManager.circleCorrectColor = authUiConfig.getAuthCircleCorrectColor();
                }
            }
        }
        // The callback is installed before the first notifyState call, so it is already in place
        // when PREPARE and the following state are notified.
        authManager.stateCallback = stateCallback;
        authManager.notifyState(AuthState.PREPARE, null);
        // After PREPARE, exactly one of two states follows. ON_LOCAL_RETRY is sent when
        // SdkRuntimeState marks a timeout; otherwise AUTH_ACTION is sent.
        if (SdkRuntimeState.InstanceHolder.INSTANCE.isTimeout) {
            authManager.notifyState(AuthState.ON_LOCAL_RETRY, null);
        } else {
            authManager.notifyState(AuthState.AUTH_ACTION, null);
        }
    }

    /**
     * Dispatches on authState.ordinal(), so the case numbers follow the declaration order of
     * AuthState, and reordering that enum changes which branch each state takes. arg depends on
     * the state: a HuiYanTokenConfig for 11, a TwoTuple for 13 and 15, a CompareResult for 5 and
     * 6. Any other type is checked with instanceof and skipped. Ordinals with no case only log.
     */
    private void onAuthStateChanged(AuthState authState, Object arg) {
        String tag = M.b(86015);
        switch (authState.ordinal()) {
            // Ordinal 0 starts the loading circle animation. With no loading view it only logs. If
            // the UI config hides the front circle at start, the outer circle is hidden instead
            // and no animation starts.
            case 0: {
                LogManager logManager = LogManager.InstanceHolder.INSTANCE;
                logManager.log(1, tag, M.b(86028), true);
                if (loadingAnimatorView == null) {
                    logManager.log(2, tag, M.b(86029), true);
                    break;
                }
                AuthUiConfig authUiConfig = HuiYanSdkImp.getInstance().getAuthUiConfig();
                if (null != authUiConfig && authUiConfig.isHideFrontCircleViewOnStart()) {
                    loadingAnimatorView.setShowOutCircle(false);
                    break;
                }
                loadingAnimatorView.startAnimation();
                break;
            }
            case 1: {
                // 启动活体
                HuiYanSdkConfig sdkConfig = HuiYanSdkImp.getInstance().getSdkConfig();
                // In WS_ACTION_REFLECT_MODE the token request goes to the host's WS callback,
                // together with the cached Turing environment data. Every other mode, including a
                // null SDK config, starts the framework locally below.
                if (sdkConfig != null && sdkConfig.getHuiYanLiveMode() == HuiYanLiveMode.WS_ACTION_REFLECT_MODE) {
                    // 走接口请求动作和反光
                    LogManager logManager = LogManager.InstanceHolder.INSTANCE;
                    logManager.log(1, tag, M.b(86024), true);

                    HuiYanWsSdkCallBack wsSdkCallBack = HuiYanSdkImp.getInstance().getWsSdkCallBack();
                    if (wsSdkCallBack != null) {
                        // TokenManager is a shared singleton. Its step is reset to 0 here and set
                        // to 4 later by showGatherView.
                        TokenManager tokenManager = TokenManager.TokenManagerHolder.INSTANCE;
                        // 设置当前步骤
                        tokenManager.setStep(0);
                        // 包装数据
                        ReqApplyTokenEntity tokenEntity = new ReqApplyTokenEntity();

                        // 本次是否带反光请求标志
                        tokenManager.setFlag(0);
                        TuringResultCacheEntity cacheEntity = TuringController.InstanceHolder.INSTANCE.resultCache;
                        // With no cached Turing result there is no environment data to send, so
                        // the session fails with the inner error code and no request is sent.
                        if (null == cacheEntity) {
                            HuiYanSdkImp.getInstance().doOnFail(ProtobufHelper.getInnerErrorCode(), M.b(86025));
                            break;
                        }

                        tokenEntity.setEnvRiskData(cacheEntity.getTuringResultDate());
                        // The host performs the token request. This branch does not start liveness
                        // itself.
                        wsSdkCallBack.getTuringSuccessReqApplyToken(tokenEntity);
                        break;
                    }
                    // Without a WS callback this branch only logs and starts nothing.
                    logManager.log(1, tag, M.b(86026), true);
                    break;
                }
                // 走底层协议
                if (!tokenApplied) {
                    YtSDKKitFramework.YtSDKPlatformContext context = createPlatformContext((ApplyTokenRsp) null);
                    AuthManager.AuthManagerHolder.INSTANCE.startLiveness(context);
                    tokenApplied = true;
                    break;
                }
                LogManager.InstanceHolder.INSTANCE.log(1, tag, M.b(86027), true);
                break;
            }
            case 2:
                onPrepareComplete();
                break;
            case 3:
                onCameraStart();
                break;
            case 4:
                onAuthSucceed();
                break;
            case 5:
                onCompareResult(arg);
                break;
            case 6:
                onCompareFailed(arg);
                break;
            case 7:
                startAuthTimeout();
                break;
            // Ordinals 8 and 9 request local timers: the action timeout and the long-check timeout
            // from HuiYanSdkConfig. scheduleTimeout drops both when the config uses
            // isUseYouTuTimeOut.
            case 8: {
                LogManager.InstanceHolder.INSTANCE.log(1, tag, M.b(86023), true);
                scheduleTimeout(HuiYanSdkImp.getInstance().getSdkConfig().getAuthTimeOutMs(),
                        HuiYanSdkImp.getInstance().getSdkConfig().isShowActionTimeout(), false);
                break;
            }
            case 9: {
                LogManager.InstanceHolder.INSTANCE.log(1, tag, M.b(86022), true);
                scheduleTimeout(HuiYanSdkImp.getInstance().getSdkConfig().getLongCheckTimeOutMs(),
                        HuiYanSdkImp.getInstance().getSdkConfig().isShowLongCheckTimeout(), false);
                break;
            }
            // Ordinal 10 marks the action phase and then requests the same action timeout as
            // ordinal 7.
            case 10: {
                actionStarted = true;
                // 启动超时
                startAuthTimeout();
                break;
            }
            // Ordinal 11 turns the host's HuiYanTokenConfig into an ApplyTokenRsp and starts
            // liveness with it. Any other arg type, or any exception while building the response,
            // ends the session with the inner error code.
            case 11: {
                LogManager logManager = LogManager.InstanceHolder.INSTANCE;
                logManager.log(1, tag, M.b(86017), true);
                // 开始反光
                if (arg instanceof HuiYanTokenConfig) {
                    try {
                        HuiYanTokenConfig tokenConfig = (HuiYanTokenConfig) arg;
                        ApplyTokenRsp applyTokenRsp = new ApplyTokenRsp();
                        applyTokenRsp.token = tokenConfig.getToken();
                        // The token context arrives as Base64 text and is decoded without line
                        // wrapping. Malformed input makes Base64.decode throw
                        // IllegalArgumentException, which the catch below turns into an exit.
                        applyTokenRsp.data = Base64.decode(tokenConfig.getContext(), Base64.NO_WRAP);
                        applyTokenRsp.version = tokenConfig.getVersion();
                        // wss加密类型
                        applyTokenRsp.encryptType = CommonUtils.getWsEncryptType(HuiYanSdkImp.getInstance().getSdkConfig());

                        YtSDKKitFramework.YtSDKPlatformContext context = createPlatformContext(applyTokenRsp);
                        // The token and the socket address are stored before startLiveness, so
                        // both are already set when the framework starts.
                        TokenManager.TokenManagerHolder.INSTANCE.token = tokenConfig.getToken();
                        LivenessHelper livenessHelper = LivenessHelper.getInstance();
                        livenessHelper.putConfigString(M.b(86018), tokenConfig.getSocketAddress());
                        AuthManager.AuthManagerHolder.INSTANCE.startLiveness(context);
                    } catch (Exception e) {
                        LogManager.InstanceHolder.INSTANCE.log(2, tag, M.b(86019) + e.getLocalizedMessage(), true);
                        CommonUtils.sendErrorAndExitAuth(ProtobufHelper.getInnerErrorCode(), M.b(86020));
                    }
                    break;
                }
                String errorMsg = M.b(86021);
                logManager.log(2, tag, errorMsg, true);
                CommonUtils.sendErrorAndExitAuth(ProtobufHelper.getInnerErrorCode(), errorMsg);
                break;
            }
            case 12:
                onReflectSuccess(arg);
                break;
            // Ordinal 13 animates the frame to a new size. A tuple (0.8, 1.0) gives targets 0.896
            // and 1.18. A tuple (0.95, 1.2) gives 1.064, clamped to 1.0, and 1.416, clamped to
            // 1.33. Without a TwoTuple the targets equal the current scale, so the change is
            // skipped.
            case 13: {
                if (gatherView == null) {
                    break;
                }
                //目标scale
                float targetScaleX = animScaleX;
                float targetScaleY = animScaleY;
                if (arg instanceof TwoTuple) {
                    TwoTuple twoTuple = (TwoTuple) arg;
                    // Both tuple members must be Float; any other boxed type throws
                    // ClassCastException here.
                    targetScaleX = ((Float) twoTuple.first) * 1.12f;
                    targetScaleY = ((Float) twoTuple.second) * 1.18f;
                    if (targetScaleX > 1f) {
                        targetScaleX = 1f;
                    }
                    if (targetScaleY > 1.33f) {
                        targetScaleY = 1.33f;
                    }
                }
                // A tolerance of 1e-6 avoids restarting an animation when the target matches the
                // current scale apart from float rounding.
                if (Math.abs(animScaleX - targetScaleX) < 0.000001f && Math.abs(animScaleY - targetScaleY
                ) < 0.000001f) {
                    LogManager.InstanceHolder.INSTANCE.log(2, tag, M.b(86016), true);
                    break;
                }
                HuiYanSdkConfig sdkConfig = HuiYanSdkImp.getInstance().getSdkConfig();
                // The duration defaults to 500 ms when there is no SDK config.
                animateScaleOnUi(targetScaleX, targetScaleY, sdkConfig != null ? sdkConfig.getAnimFarNearChangeTime() : 500L);
                break;
            }
            // Ordinal 14 returns the scale to 1 x 1 over 300 ms, but only when the config asks for
            // a reset after far-near.
            case 14: {
                HuiYanSdkConfig sdkConfig = HuiYanSdkImp.getInstance().getSdkConfig();
                if (sdkConfig != null && sdkConfig.isResetAfterFarNear()) {
                    animateScaleOnUi(1f, 1f, 300L);
                }
                break;
            }
            // Ordinal 15 carries a (timeout ms, type) tuple. Types 0, 1 and 2 select the prepare,
            // action or long-check visibility flag. Any other type still overwrites timeoutType
            // but starts no timer. Example: (8000L, 1) passes 8000 to scheduleTimeout with
            // isShowActionTimeout(). The tuple is used only when the config enables
            // isUseYouTuTimeOut.
            case 15: {
                //动态设置超时时间
                HuiYanSdkConfig sdkConfig = HuiYanSdkImp.getInstance().getSdkConfig();
                if (sdkConfig != null && sdkConfig.isUseYouTuTimeOut() && arg != null && arg instanceof TwoTuple) {
                    TwoTuple twoTuple = (TwoTuple) arg;
                    // The first member must be a Long and the second an Integer, or the cast
                    // throws.
                    long timeOut = (Long) twoTuple.getFirst();
                    int type = (Integer) twoTuple.getSecond();
                    CountdownTimerHelper.InstanceHolder.INSTANCE.timeoutType = type;
                    if (type == 0) {
                        scheduleTimeout(timeOut, sdkConfig.isShowPrepareTimeout(), true);
                    } else if (type == 1) {
                        scheduleTimeout(timeOut, sdkConfig.isShowActionTimeout(), true);
                    } else if (type == 2) {
                        scheduleTimeout(timeOut, sdkConfig.isShowLongCheckTimeout(), true);
                    }
                }
                break;
            }
            case 16:
                HuiYanSdkImp.getInstance().onWsEndLive();
                break;
            case 17:
                onWaitResult();
                break;
            case 18:
                // Ordinal 18 runs BottomDialogTask on the UI thread. Ordinal 16 ends the WS live
                // session, and ordinal 17 switches to the waiting state.
                runOnUiThread(new BottomDialogTask(this));
                break;
            default:
                LogManager.InstanceHolder.INSTANCE.log(1, tag, M.b(86030), true);
                break;
        }
    }

    /**
     * Accepts a timer only from the source the config selects. With isUseYouTuTimeOut, only calls
     * from ordinal 15 pass (isFromYouTu true). Otherwise only the local requests from ordinals 8
     * and 9 and from startAuthTimeout pass. Example: with isUseYouTuTimeOut on, an ordinal 8
     * request is logged and dropped. A null config counts as local.
     */
    public final void scheduleTimeout(long timeMs, boolean isShowTimeOut, boolean isFromYouTu) {
        final int CHECK_TIMEOUT_TYPE_LOCAL = 0;     // 本地超时
        final int CHECK_TIMEOUT_TYPE_YOUTU = 1;     // 优图返回超时时间
        HuiYanSdkConfig sdkConfig = HuiYanSdkImp.getInstance().getSdkConfig();
        int timeoutType = (sdkConfig != null && sdkConfig.isUseYouTuTimeOut()) ?
                CHECK_TIMEOUT_TYPE_YOUTU : CHECK_TIMEOUT_TYPE_LOCAL;
        String tag = M.b(86061);
        if (isFromYouTu && (timeoutType == CHECK_TIMEOUT_TYPE_LOCAL)) {
            LogManager.InstanceHolder.INSTANCE.log(2, tag, M.b(86062), true);
            return;
        }
        if (!isFromYouTu && (timeoutType == CHECK_TIMEOUT_TYPE_YOUTU)) {
            LogManager.InstanceHolder.INSTANCE.log(2, tag, M.b(86063), true);
            return;
        }
        // Starting the countdown and changing the label both happen on the UI thread.
        runOnUiThread(() -> updateCountdown(timeMs, isShowTimeOut));
    }

    /**
     * Clears AuthManager.verbose, then runs initCamera on the UI thread.
     */
    public final void onCameraStart() {
        LogManager.InstanceHolder.INSTANCE.log(1, M.b(86083), M.b(86084), true);

        AuthManager.AuthManagerHolder.INSTANCE.verbose = false;
        runOnUiThread(this::initCamera);
    }

    /**
     * Records step 4 on TokenManager and reveals the frame view. gatherViewShown is set even when
     * the frame view is not a View, and refreshGatherViews relies on it during later resumes.
     */
    private void showGatherView() {
        TokenManager.TokenManagerHolder.INSTANCE.setStep(4);
        if (gatherView != null && gatherView instanceof View) {
            // 显示帧UI
            HuiYanSdkImp.getInstance().sendOperateTimeInfoStart(M.b(86050));
            ((View) gatherView).setVisibility(View.VISIBLE);
            HuiYanSdkImp.getInstance().sendOperateTimeInfoEnd(M.b(86051), false, M.b(86052));
        }
        gatherViewShown = true;
    }

    /**
     * Marks the auth timer as started and requests the local action timeout. When
     * isUseYouTuTimeOut is on, scheduleTimeout discards the request but authTimerStarted stays
     * true.
     */
    public final void startAuthTimeout() {
        LogManager.InstanceHolder.INSTANCE.log(1, M.b(86075), M.b(86076), true);

        authTimerStarted = true;

        scheduleTimeout(HuiYanSdkImp.getInstance().getSdkConfig().getAuthTimeOutMs(),
                HuiYanSdkImp.getInstance().getSdkConfig().isShowActionTimeout(), false);
    }

    /**
     * Exit path without an error dialog: it stops the countdown, then on the UI thread hides the
     * front view and exits with the result's code. A non-CompareResult arg only stops the
     * countdown. showErrorDialogOrExit reaches the exit through here.
     */
    public void onCompareResult(Object arg) {
        LogManager.InstanceHolder.INSTANCE.log(1, M.b(86072), M.b(86073), true);
        dismissCountdown();

        if (arg instanceof CompareResult) {
            CompareResult result = (CompareResult) arg;
            runOnUiThread(() -> onAuthFailed(result));
        }
    }

    /**
     * Stops the countdown and any open retry dialog. It then exits at once when the UI config
     * disables the error dialog; otherwise it shows the dialog. With no AuthUiConfig at all, the
     * dialog path is taken. onStop also uses this path.
     */
    public final void onCompareFailed(Object arg) {
        dismissCountdown();

        if (arg instanceof CompareResult) {
            CompareResult result = (CompareResult) arg;
            //停掉提示框
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (tipDialog != null && tipDialog.isShowing()) {
                        tipDialog.dismiss();
                    }
                }
            });

            // 不用展示错误Dialog，直接退出
            AuthUiConfig authUiConfig = HuiYanSdkImp.getInstance().getAuthUiConfig();
            if ((authUiConfig != null) && (!authUiConfig.isShowErrorDialog())) {
                CommonUtils.sendErrorAndExitAuth(result.getErrorCode(), result.getErrorMsg());
                return;
            }

            runOnUiThread(() -> showErrorDialog(result));
        }
    }

    /**
     * Hides the front view before signalling the exit; the log is written after the exit call.
     */
    private void onAuthFailed(CompareResult result) {
        hideFrontView(true);
        CommonUtils.sendErrorAndExitAuth(result.getErrorCode(), result.getErrorMsg());
        LogManager.InstanceHolder.INSTANCE.log(2, M.b(86014),
                M.b(86012) + result.getErrorCode()
                        + M.b(86013) + result.getErrorMsg(), true);
    }

    private void onCancelClicked(View view) {
        cancelAuth();
    }

    /**
     * Compares the light level as received from the sensor callback: below 4 counts as too dark,
     * above 235 as too bright. tooLow is also set in the bright case so both share the warning
     * branch, and tooStrong selects the event. Example: 2.0 shows the low tip and sends
     * LIGHT_TOO_LOW once; a later 100 restores the default tip and clears lightWarned.
     */
    private void onLightLevelChanged(float level) {
        String defaultTip = M.b(86010);
        String tip = defaultTip;

        boolean tooStrong = false;

        boolean tooLow = false;

        //如果亮度太低，提示用户
        if (level < 4.0f) {
            tooLow = true;
            tip = getResString(R.string.txy_light_low);
        }

        //亮度太强，提示用户
        if (level > 235.0f) {
            tooStrong = true;
            tooLow = true;
            tip = getResString(R.string.txy_light_strong);
        }

        // 需要显示在额外提示框上
        if (extraTipText == null) {
            return;
        }

        if (tooLow) {
            // Each warning appears once until the light returns to range. A jump straight from too
            // dark to too bright shows no second tip, because lightWarned is still set.
            if (lightWarned) {
                return;
            }
            tipHelper.showTip(tip);
            if (tooStrong) {
                // 光照太强
                HuiYanSdkImp.getInstance().doAuthTipsEvent(HuiYanAuthTipsEvent.LIGHT_TOO_STRONG, true);
            } else {
                // 光照太低
                HuiYanSdkImp.getInstance().doAuthTipsEvent(HuiYanAuthTipsEvent.LIGHT_TOO_LOW, true);
            }
            lightWarned = true;
        } else {
            //判断当前是否处于提示中，如果处于提示中才需要恢复
            if (!lightWarned) {
                return;
            }
            lightWarned = false;
            tipHelper.showTip(defaultTip);
        }
    }

    public final void onReflectSuccess(Object arg) {
        // The reflect-success argument is passed to resumeFrontAnimation on the UI thread.
        runOnUiThread(() -> resumeFrontAnimation(arg));
    }

    public final void onWaitResult() {
        runOnUiThread(this::showWaitingState);
    }

    /**
     * Called by the reflect listener for each reflect event. The view update happens on the UI
     * thread.
     */
    public final void applyReflectFilter(final ColorMatrixColorFilter colorFilter) {
        runOnUiThread(() -> updateReflectFilter(colorFilter));
    }

    /**
     * The filter is applied only when the reflect layout has a target to draw. The first call,
     * whatever its filter, also sets reflectPassed, shows a tip, stops the countdown and fires
     * REFLECT_CHECK. Later calls only update the filter.
     */
    private void updateReflectFilter(ColorMatrixColorFilter colorFilter) {
        if (reflectLayout != null && reflectLayout.reflectTarget != null) {
            reflectLayout.colorFilter = colorFilter;
            reflectLayout.invalidate();
        }
        if (reflectPassed) {
            return;
        }
        reflectPassed = true;
        tipHelper.showTip(M.b(86011));
        dismissCountdown();
        HuiYanSdkImp.getInstance().onAuthEvent(HuiYanAuthEvent.REFLECT_CHECK);
    }

    /**
     * Stops the countdown, then runs the completion teardown on the UI thread.
     */
    public final void onAuthSucceed() {
        LogManager.InstanceHolder.INSTANCE.log(1, M.b(86085), M.b(86086), true);

        dismissCountdown();
        runOnUiThread(this::onAuthComplete);
    }

    /**
     * Reports the prepare-complete operation, then reveals the frame view on the UI thread.
     */
    public final void onPrepareComplete() {
        HuiYanSdkImp.getInstance().sendOperateInfo(M.b(86077), 0, 0L, M.b(86078));
        LogManager.InstanceHolder.INSTANCE.log(1, M.b(86079), M.b(86080), true);

        runOnUiThread(this::showGatherView);
    }

    /**
     * Reads the current FloatPoint from the scale animator and applies it to the frame view, to
     * the background (only while it is visible) and to the loading circle, then invalidates the
     * latter two.
     */
    private void onScaleAnimUpdate(ValueAnimator valueAnimator, ValueAnimator frontAnimator) {
        FloatPoint point = (FloatPoint) valueAnimator.getAnimatedValue();
        if (gatherView != null) {
            gatherView.setProgress(point.x, point.y);
        }
        if (backgroundView != null && backgroundView.getVisibility() == View.VISIBLE) {
            backgroundView.setAnimScale(point.x, point.y);
            backgroundView.invalidate();
        }

        if (loadingAnimatorView != null) {
            loadingAnimatorView.ratioX = point.x;
            loadingAnimatorView.ratioY = point.y;
            loadingAnimatorView.updateCircleSize(point.x, point.y);
            loadingAnimatorView.invalidate();
        }
    }

    /**
     * Must run after fragmentView is inflated. It looks up views, shows the HUD only when the
     * debug view is configured, starts the tip thread and hides the background. The countdown
     * updater is installed only when the layout has a countdown label.
     */
    public final void initViews() {
        gatherView = (CameraGatherCallback) fragmentView.findViewById(R.id.txy_camera_gather_view);

        fragmentView.findViewById(R.id.txy_cancel_txt_btn).setOnClickListener(this::onCancelClicked);
        prepareImage = fragmentView.findViewById(R.id.txy_camera_prepare_img);
        feedBackText = fragmentView.findViewById(R.id.txy_auth_feed_back_txt);
        extraTipText = fragmentView.findViewById(R.id.txy_auth_feed_back_extra_tip_txt);
        loadingAnimatorView = fragmentView.findViewById(R.id.txy_auth_loading_front_animator_view);
        countDownText = fragmentView.findViewById(R.id.txy_count_down_txt_view);
        cancelButton = fragmentView.findViewById(R.id.txy_cancel_txt_btn);
        hudView = fragmentView.findViewById(R.id.txy_hud_view);
        HuiYanSdkConfig sdkConfig = HuiYanSdkImp.getInstance().getSdkConfig();
        if (sdkConfig != null && sdkConfig.isShowDebugView()) {
            if (hudView != null) {
                hudView.setVisibility(View.VISIBLE);
            }
        }

        // A fresh TipHelper is built on each call. Its thread is started first, then its handler
        // is built on that thread's looper, and only then does polling start.
        tipHelper = new TipHelper();
        tipHelper.pendingTips.clear();
        tipHelper.tipView = extraTipText;
        if (tipHelper.mHandlerThread == null) {
            tipHelper.mHandlerThread = new HandlerThread(M.b(86074));
            tipHelper.mHandlerThread.start();
            tipHelper.mHandler = new TipHandler(tipHelper, tipHelper.mHandlerThread.getLooper());
            tipHelper.startPolling();
        }
        // feedBackText and backgroundView are used without null checks, so every layout must
        // contain those ids.
        feedBackText.setText(R.string.txy_face_preparing3);

        backgroundView = fragmentView.findViewById(R.id.txy_auth_common_background_views);
        backgroundView.setVisibility(View.INVISIBLE);

        if (countDownText != null) {
            CountdownTimerHelper.InstanceHolder.INSTANCE.callback = new CountDownUpdater(this);
        }
        errorDialogShown = false;
        countDownType = 0;
    }

    /**
     * Registers one light-sensor listener on the shared BrightnessSensorManager, guarded by its
     * started flag, and points the manager's callback at this fragment. A later fragment therefore
     * takes over the callback without registering again. It also records the system brightness for
     * later restore.
     */
    public final void initSensors() {
        BrightnessSensorManager sensorManager = BrightnessSensorManager.Holder.INSTANCE;
        Context context = HuiYanBaseApi.InstanceHolder.INSTANCE.getContext();
        String sensorTag = M.b(86087);
        if (context == null) {
            Log.e(sensorTag, M.b(86088));
        } else if (!sensorManager.started) {
            // started is set before looking for a SensorManager, so a device without one is not
            // probed again on later calls.
            sensorManager.started = true;
            SensorManager systemService = (SensorManager) context.getApplicationContext().getSystemService(M.b(86089));
            sensorManager.sensorManager = systemService;
            String noSensorMsg = M.b(86090);
            if (systemService == null) {
                LogManager.InstanceHolder.INSTANCE.log(2, sensorTag, noSensorMsg, true);
            } else {
                Sensor lightSensor = systemService.getDefaultSensor(Sensor.TYPE_LIGHT);
                if (lightSensor != null) {
                    BrightnessSensorManager.LightSensorListener listener = sensorManager.sensorListener =
                            sensorManager.new LightSensorListener();
                    sensorManager.sensorManager.registerListener(listener, lightSensor,
                            SensorManager.SENSOR_DELAY_NORMAL);
                } else {
                    LogManager.InstanceHolder.INSTANCE.log(2, sensorTag, noSensorMsg, true);
                }
            }
        }
        // The callback is attached only when a listener exists; without a light sensor, light
        // warnings never appear.
        BrightnessSensorManager.LightCallback lightCallback = level -> onLightLevelChanged(level);
        if (sensorManager.sensorListener != null) {
            sensorManager.lightCallback = lightCallback;
        } else {
            LogManager.InstanceHolder.INSTANCE.log(2, sensorTag, M.b(86091), true);
        }

        Activity activity = getActivity();
        String brightnessTag = M.b(86092);
        if (activity == null) {
            LogManager.InstanceHolder.INSTANCE.log(2, brightnessTag, M.b(86093), true);
            return;
        }
        try {
            // Settings.System.getInt throws SettingNotFoundException when the setting is missing.
            // In that case savedBrightness keeps its previous value, which starts as -1.
            savedBrightness = Settings.System.getInt(activity.getContentResolver(), M.b(86094));
        } catch (Settings.SettingNotFoundException e) {
            LogManager.InstanceHolder.INSTANCE.log(2, brightnessTag, M.b(86095), true);
        }
    }

    /**
     * Configures and opens the camera, then starts the Turing handler thread. The preview is
     * 640x480, or 1280x720 in 720p mode. FPS is fixed at 30 for the BIG or MEDIUM package test and
     * 15 otherwise. With no SDK config it is 30 on the front camera. Zoom is applied only with the
     * back camera.
     */
    private void initCamera() {
        // An existing holder is reused, but its logger and event listener are attached again on
        // every call.
        if (cameraHolder == null) {
            cameraHolder = new CameraHolder();
        }
        cameraHolder.setLoggerCallBack(new CameraLogForwarder(this));
        cameraHolder.setEventListener(new CameraEventListener(this));

        CameraConfig config = new CameraConfig();
        config.setMainThread(false);
        config.setPreWidth(640);
        config.setPreHeight(480);
        // 兼容老的使用方式
        if (HuiYanSdkImp.getInstance().isUsing720p()) {
            config.setPreWidth(1280);
            config.setPreHeight(720);
        }

        HuiYanSdkConfig sdkConfig = HuiYanSdkImp.getInstance().getSdkConfig();
        if (sdkConfig != null) {
            PackageTest packageTest = sdkConfig.getPackageTest();
            if (packageTest == PackageTest.BIG || packageTest == PackageTest.MEDIUM) {
                config.setMinFps(30);
                config.setMaxFps(30);
            } else {
                config.setMinFps(15);
                config.setMaxFps(15);
            }
            config.setBackCamera(sdkConfig.isUseBackCamera());
            if (sdkConfig.isUseBackCamera()) {
                config.setZoom(sdkConfig.getZoomLevel());
            }
            config.setMustDiffMinAndMaxFps(sdkConfig.isMustDiffMinAndMaxFps());
        } else {
            // 使用30帧数据
            config.setMinFps(30);
            config.setMaxFps(30);
            config.setBackCamera(false);
        }
        config.setByteDataBuffer(true);
        config.setSupportZoom(false);

        HuiYanBaseApi baseApi = HuiYanBaseApi.InstanceHolder.INSTANCE;
        Context context = baseApi.getContext();

        cameraHolder.initCameraHolder(context, config);
        gatherView.setCameraHolder(cameraHolder);
        // The context is fetched a second time, and the camera opens only when both the holder and
        // the context exist. Otherwise each missing piece is logged and no Turing thread is
        // started.
        Context safeContext = baseApi.getContext();
        if (cameraHolder != null && safeContext != null) {
            cameraHolder.openCamera(safeContext);
            TuringController turingController = TuringController.InstanceHolder.INSTANCE;
            // The HandlerThread is started before its handler is built on the thread's looper.
            // releaseHandler in releaseCamera and onAuthComplete pairs with this.
            turingController.handlerThread = new HandlerThread(M.b(86053));
            turingController.handlerThread.start();
            turingController.handler = new TuringHandler(turingController, turingController.handlerThread.getLooper());
        } else {
            String cameraTag = M.b(86054);
            if (cameraHolder == null) {
                LogManager.InstanceHolder.INSTANCE.log(2, cameraTag, M.b(86055), true);
            }
            if (safeContext == null) {
                LogManager.InstanceHolder.INSTANCE.log(2, cameraTag, M.b(86056), true);
            }
        }
    }

    /**
     * Tears down the camera, the Turing handler and the light sensor. It restores the saved
     * brightness when auto brightness is on and a value was read. It then shows the waiting state
     * while the host is still comparing, or closes the page otherwise.
     */
    private void onAuthComplete() {
        releaseCamera();
        TuringController.InstanceHolder.INSTANCE.releaseHandler();

        hideFrontView(true);
        // 还原屏幕亮度
        if (HuiYanSdkImp.getInstance().getSdkConfig().isAutoScreenBrightness() && savedBrightness != -1) {
            setBrightnessOnUi(savedBrightness);
        }
        // 释放传感器资源
        BrightnessSensorManager.Holder.INSTANCE.stop();
        if (HuiYanSdkImp.getInstance().isWaitingUserCompare()) {
            showWaitForResult();
        } else {
            HuiYanSdkImp.getInstance().closeCurrentCheckIsHaveResultPage();
        }
    }

    private void showWaitingState() {
        hideFrontView(true);
        showWaitForResult();
    }

    /**
     * Clears tokenApplied and errorDialogShown so a new session can start liveness and show an
     * error dialog again. Camera and Turing handler release only run when a holder exists;
     * HuiYanBaseApi.release runs in every case.
     */
    public void releaseCamera() {
        LogManager.InstanceHolder.INSTANCE.log(2, M.b(86081), M.b(86082), true);
        tokenApplied = false;
        errorDialogShown = false;
        if (cameraHolder != null) {
            cameraHolder.release();
            TuringController.InstanceHolder.INSTANCE.releaseHandler();
            cameraHolder = null;
        }

        HuiYanBaseApi.InstanceHolder.INSTANCE.release();
    }

    @Override
    public void backPopEvent() {
        super.backPopEvent();
        cancelAuth();
    }

    /**
     * Notifies the base callback, if one exists, then exits with the cancel error code and the
     * localized user-cancel text.
     */
    public final void cancelAuth() {
        LogManager.InstanceHolder.INSTANCE.log(1, M.b(86057), M.b(86058), true);
        //取消事件
        String reason = getResString(R.string.txt_user_cancel_check);
        HuiYanBaseCallBack baseCallBack = HuiYanBaseApi.InstanceHolder.INSTANCE.callBack;
        if (baseCallBack != null) {
            baseCallBack.updateOperateInfo(M.b(86059), 0, 0L, M.b(86060));
        }
        CommonUtils.sendErrorAndExitAuth(ProtobufHelper.getCancelErrorCode(), reason);
    }

    /**
     * Shows the error dialog at most once per session. If the activity is gone, finishing or has
     * no WindowManager, it exits with the result instead. Portrait sizing is 80% of the display
     * width and 40% of its height; for example, 1080x2340 gives 864x936. Landscape uses 70% of y
     * for the width and 32% of x for the height.
     */
    private void showErrorDialog(CompareResult result) {
        String tag = M.b(86043);
        if (errorDialogShown) {
            LogManager.InstanceHolder.INSTANCE.log(2, tag, M.b(86044), true);
            return;
        }
        Activity activity = getActivity();

        if ((activity != null) && (!activity.isFinishing())) {
            if (errorDialog == null) {
                errorDialog = new ErrorDialog(activity, 0);
            }
            // The flag and setCurrentFinish are set before any early exit below, so a second
            // failure cannot reopen the dialog. onStop checks isCurrentFinish() before its
            // background handling.
            errorDialogShown = true;
            HuiYanSdkImp.getInstance().setCurrentFinish();
            WindowManager windowManager = activity.getWindowManager();
            if (windowManager == null) {
                CommonUtils.sendErrorAndExitAuth(result.getErrorCode(), result.getErrorMsg());
                return;
            }
            // 按屏幕尺寸设置弹窗大小
            Display defaultDisplay = windowManager.getDefaultDisplay();
            Point point = new Point();
            defaultDisplay.getSize(point);
            Window window = errorDialog.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (HuiYanSdkImp.getInstance().isLandMode()) {
                attributes.height = (int) (point.x * 0.32F);
                attributes.width = (int) (point.y * 0.7F);
            } else {
                attributes.width = (int) (point.x * 0.8F);
                attributes.height = (int) (point.y * 0.4F);
            }
            window.setAttributes(attributes);

            ErrorDialog dialog = errorDialog;
            int errorCode = result.getErrorCode();
            String errorMsg = result.getErrorMsg();
            // The code and message are written straight into the dialog's fields; its text view is
            // updated only when it exists.
            dialog.errorCode = errorCode;
            dialog.errorMsg = errorMsg;
            TextView messageText = dialog.messageText;
            if (messageText != null) {
                messageText.setText(errorMsg);
            }
            // When isExitDoNeedShow() is true the dialog stays hidden, yet errorDialogShown
            // remains set and the front view is still hidden.
            if (HuiYanSdkImp.getInstance().isExitDoNeedShow()) {
                LogManager.InstanceHolder.INSTANCE.log(2, M.b(86045), M.b(86046), true);
            } else {
                dialog.show();
            }

            hideFrontView(true);

            LogManager.InstanceHolder.INSTANCE.log(2, tag, M.b(86047) + result.getErrorCode()
                    + M.b(86048) + result.getErrorMsg(), true);
            return;
        }
        LogManager.InstanceHolder.INSTANCE.log(2, tag, M.b(86049), true);
        CommonUtils.sendErrorAndExitAuth(result.getErrorCode(), result.getErrorMsg());
    }

    /**
     * Switches the screen to a waiting state. The text becomes the wait message, white on the Dark
     * style and black otherwise. The extra tip, background and cancel button are hidden, and the
     * prepare image plays the host's waiting animation. Without a prepare image nothing changes.
     * Without an animation the frame view keeps its visibility and the prepare image keeps its
     * current drawable.
     */
    public final void showWaitForResult() {
        if (prepareImage == null) {
            return;
        }

        if (feedBackText != null) {
            feedBackText.setText(getContextResources().getString(R.string.txy_wait_for_result));
            if (HuiYanSdkImp.getInstance().getPageColorStyle() == PageColorStyle.Dark) {
                feedBackText.setTextColor(getContextResources().getColor(R.color.txy_white));
            } else {
                feedBackText.setTextColor(getContextResources().getColor(R.color.txy_black));
            }
        }
        if (extraTipText != null) {
            extraTipText.setVisibility(View.INVISIBLE);
        }
        if (fragmentView != null) {
            fragmentView.findViewById(R.id.txy_auth_common_background_views).setVisibility(View.INVISIBLE);
            fragmentView.findViewById(R.id.txy_cancel_txt_btn).setVisibility(View.INVISIBLE);
        }

        prepareImage.setVisibility(View.VISIBLE);

        //初始化动画
        HuiYanInputDataCallBack inputDataCallBack = HuiYanSdkImp.getInstance().getInputDataCallBack();
        if (inputDataCallBack != null) {
            waitingAnimation = inputDataCallBack.getWaitingAnimation();
        }

        if (waitingAnimation == null) {
            LogManager.InstanceHolder.INSTANCE.log(2, M.b(86111), M.b(86112), true);
            return;
        }
        if (gatherView != null && gatherView instanceof View) {
            ((View) gatherView).setVisibility(View.INVISIBLE);
        }
        prepareImage.setImageDrawable(waitingAnimation);
        waitingAnimation.start();
    }

    @Override
    public void exit() {
        super.exit();
        // Sets the SDK's activity exit flag after the base exit handling.
        HuiYanSdkImp.getInstance().setActivityExitFlag();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Builds the page only on the first call, while fragmentView is null; later calls skip all
        // setup but still set the detect rectangle. Views are initialized before styling. The
        // Turing cache is reset before its callback is installed. The permission check runs last
        // and either requests missing permissions or calls onPermissionGranted directly.
        LogManager logManager = LogManager.InstanceHolder.INSTANCE;
        String tag = M.b(86098);
        logManager.log(2, tag, M.b(86099), true);

        if (fragmentView == null) {
            // Layout precedence, with later steps winning: the default portrait layout, the
            // landscape layout, a custom portrait layout (only when not landscape), the 720 bot
            // layout, a custom 720 layout, then a custom landscape layout. A resource id of -1
            // means unset. Example: landscape with a custom land layout and isNeedBotWith720P true
            // still ends with the custom land layout.
            int authLayoutId = R.layout.txy_huiyan_fragment_authing;

            HuiYanSdkConfig sdkConfig = HuiYanSdkImp.getInstance().getSdkConfig();
            boolean landMode = false;
            if (sdkConfig != null && sdkConfig.isLandMode()) {
                landMode = true;
                authLayoutId = R.layout.txy_huiyan_fragment_authing_land;
            }

            //是否指定了Layout
            AuthUiConfig authUiConfig = HuiYanSdkImp.getInstance().getAuthUiConfig();
            if (authUiConfig != null && !landMode && authUiConfig.getAuthLayoutResId() != -1) {
                authLayoutId = authUiConfig.getAuthLayoutResId();
            }
            if (HuiYanSdkImp.getInstance().isNeedBotWith720P()) {
                authLayoutId = R.layout.txy_private_huiyan_fragment_authing_720_bot;
                if (authUiConfig != null && authUiConfig.getAuthWithLongCheck720LayoutResId() != -1) {
                    authLayoutId = authUiConfig.getAuthWithLongCheck720LayoutResId();
                }
            }
            if (authUiConfig != null && landMode && authUiConfig.getLandAuthLayoutResId() != -1) {
                authLayoutId = authUiConfig.getLandAuthLayoutResId();
            }

            fragmentView = inflater.inflate(authLayoutId, container, false);

            // Both calls need the inflated view. refreshGatherViews shows the prepare image here
            // because gatherViewShown is still false on the first build.
            initViews();
            refreshGatherViews();
            // Registers this fragment with AuthManager through an AuthFragmentCallback.
            AuthManager.AuthManagerHolder.INSTANCE.fragmentCallback = new AuthFragmentCallback(this);
            reflectLayout = fragmentView.findViewById(R.id.txy_auth_layout_bg);
            // Light style only sets a white background. Any other style makes the cancel, feedback
            // and countdown text white, uses the dark head image and sets a black background.
            if (HuiYanSdkImp.getInstance().getPageColorStyle() == PageColorStyle.Light) {
                reflectLayout.setBackgroundColor(getContextResources().getColor(R.color.txy_white));
            } else {
                int textColor = getContextResources().getColor(R.color.txy_white);
                ((TextView) fragmentView.findViewById(R.id.txy_cancel_txt_btn)).setTextColor(textColor);
                feedBackText.setTextColor(getContextResources().getColor(R.color.txy_white));
                if (countDownText != null) {
                    countDownText.setTextColor(getContextResources().getColor(R.color.txy_white));
                }
                prepareImage.setImageResource(R.drawable.txy_prepare_face_head_black);
                reflectLayout.setBackgroundColor(getContextResources().getColor(R.color.txy_black));
            }

            // 清空上次的核身缓存数据， 需在回调之前设置
            TuringController turingController = TuringController.InstanceHolder.INSTANCE;
            TuringResultCacheEntity resultCacheEntity = turingController.resultCache;
            if (resultCacheEntity != null) {
                resultCacheEntity.reset();
            }
            // 启动图盾
            String turingTag = M.b(86100);
            // Turing is wired only when its SDK is loaded. In that case frameCheckDone is reset, a
            // TuringResultHandler is installed as the SDK callback and a fresh PreviewFrameHandler
            // is created; otherwise the step is only logged.
            if (turingController.sdkLoaded && turingController.turingSdk != null) {
                turingController.frameCheckDone = false;
                TuringResultHandler resultHandler = new TuringResultHandler(turingController);
                TuringHelper turingHelper;
                if (turingController.sdkLoaded && (turingHelper = turingController.turingSdk) != null) {
                    turingHelper.callback = resultHandler;
                } else {
                    logManager.log(2, turingTag, M.b(86101), true);
                }
                turingController.frameHandler = new PreviewFrameHandler();
            } else {
                logManager.log(2, turingTag, M.b(86102), true);
            }
            // Each page build replaces the shared caches with new bounded ones: 20 entries for
            // frame buffers and 10 for the pool.
            FrameBufferCache.Holder.INSTANCE.cache = new BoundedCache<>(20, M.b(86103));
            PoolHolder.Holder.INSTANCE.pool = new BoundedCache<>(10, M.b(86104));

            // 兼容老的流程
            if (HuiYanSdkImp.getInstance().isUsing720p() && (gatherView instanceof CameraDateGatherView)) {
                ConstraintLayout.LayoutParams layoutParams =
                        (ConstraintLayout.LayoutParams) ((CameraDateGatherView) gatherView).getLayoutParams();
                int lastHeight = layoutParams.height;
                layoutParams.height = (int) (lastHeight * 1.3);
                ((CameraDateGatherView) gatherView).setLayoutParams(layoutParams);
            }

            AuthUiConfig uiConfig = HuiYanSdkImp.getInstance().getAuthUiConfig();
            // Host UI overrides apply only when AuthUiConfig exists; a color of 0 counts as unset.
            if (uiConfig != null) {
                // 设置RootView 的背景色
                if (reflectLayout != null && uiConfig.getAuthLayoutBgColor() != 0) {
                    reflectLayout.setBackgroundColor(uiConfig.getAuthLayoutBgColor());
                }

                // 设置提示文字的颜色
                if (feedBackText != null && uiConfig.getFeedBackTxtColor() != 0) {
                    feedBackText.setTextColor(uiConfig.getFeedBackTxtColor());
                }

                if (extraTipText != null && uiConfig.getFeedBackExtraTipColor() != 0) {
                    extraTipText.setTextColor(uiConfig.getFeedBackExtraTipColor());
                }

                // With a transparent status bar, the cancel button and the countdown label move
                // down by the configured height, converted from dp to pixels.
                if (uiConfig.isTransparentStatusBar()) {
                    // 透传系统StatusView 时需要下移对齐
                    if (cancelButton != null) {
                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) cancelButton.getLayoutParams();
                        params.topMargin += CommonUtils.dpToPx(cancelButton, uiConfig.getTransparentStatusBarMoveHeight());
                        cancelButton.setLayoutParams(params);
                    }
                    if (countDownText != null) {
                        ConstraintLayout.LayoutParams params =
                                (ConstraintLayout.LayoutParams) countDownText.getLayoutParams();
                        params.topMargin += CommonUtils.dpToPx(countDownText, uiConfig.getTransparentStatusBarMoveHeight());
                        countDownText.setLayoutParams(params);
                    }
                }

                HuiYanSdkConfig farNearConfig = HuiYanSdkImp.getInstance().getSdkConfig();
                // Far-near mode rewrites the host's AuthUiConfig: the feedback and error text turn
                // white and the circle colors become the far-near blue and green. Because these
                // are non-zero, startAuthFlow copies them into AuthManager when it runs after
                // this.
                if ((farNearConfig != null) && farNearConfig.isSupportFarNear()) {
                    int textColor = getContextResources().getColor(R.color.txy_white);
                    uiConfig.setFeedBackTxtColor(textColor);

                    textColor = getContextResources().getColor(R.color.txy_white);
                    uiConfig.setFeedBackErrorColor(textColor);

                    circleErrorColor = getContextResources().getColor(R.color.txy_far_near_blue);
                    circleCorrectColor = getContextResources().getColor(R.color.txy_far_near_green);

                    uiConfig.setAuthCircleErrorColor(circleErrorColor);
                    uiConfig.setAuthCircleCorrectColor(circleCorrectColor);

                    // 远近距离需要修改ui
                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                    int widthPixel = displayMetrics.widthPixels;
                    int heightPixel = displayMetrics.heightPixels;
                    // The frame view spans the screen width with a 4:3 height; a width of 1080
                    // gives (int)(1080 × 1.3333) = 1439. For other frame view types, widthPixel
                    // and heightPixel keep the full display size.
                    if (gatherView instanceof CameraDateGatherView) {
                        ConstraintLayout.LayoutParams layoutParams =
                                (ConstraintLayout.LayoutParams) ((CameraDateGatherView) gatherView).getLayoutParams();
                        widthPixel = displayMetrics.widthPixels;
                        layoutParams.width = widthPixel;
                        DebugFlags debugFlags = DebugFlags.DebugLoggerHolder.INSTANCE;
                        String beforeMsg = M.b(86105) + layoutParams.height;
                        if (debugFlags.enabled) {
                            AiLog.debug(tag, beforeMsg);
                        }
                        heightPixel = (int) (displayMetrics.widthPixels * 1.3333);
                        layoutParams.height = heightPixel;
                        String afterMsg = M.b(86106) + layoutParams.height;
                        if (debugFlags.enabled) {
                            AiLog.debug(tag, afterMsg);
                        }
                        ((CameraDateGatherView) gatherView).setLayoutParams(layoutParams);
                    }
                    // 修改转动动画的宽高和黑色背景宽高
                    if (widthPixel != 0) {
                        if (loadingAnimatorView != null) {
                            ConstraintLayout.LayoutParams layoutParams =
                                    (ConstraintLayout.LayoutParams) loadingAnimatorView.getLayoutParams();
                            layoutParams.width = widthPixel;
                            layoutParams.height = heightPixel;
                            loadingAnimatorView.setLayoutParams(layoutParams);
                        }
                        if (prepareImage != null) {
                            ConstraintLayout.LayoutParams layoutParams =
                                    (ConstraintLayout.LayoutParams) prepareImage.getLayoutParams();
                            layoutParams.width = widthPixel;
                            layoutParams.height = widthPixel;
                            prepareImage.setLayoutParams(layoutParams);
                        }
                        if (gatherView != null) {
                            // 修改缩放比例
                            animScaleX = 0.65f;
                            animScaleY = 0.65f;
                            if (loadingAnimatorView != null) {
                                loadingAnimatorView.ratioX = 0.65f;
                                loadingAnimatorView.ratioY = 0.65f;
                                loadingAnimatorView.updateCircleSize(0.65f, 0.65f);
                                loadingAnimatorView.invalidate();
                            }
                            if (prepareImage != null) {
                                ConstraintLayout.LayoutParams layoutParams =
                                        (ConstraintLayout.LayoutParams) prepareImage.getLayoutParams();
                                layoutParams.width = (int) (layoutParams.width * 0.65f);
                                layoutParams.height = (int) (layoutParams.height * 0.65f);
                                prepareImage.setLayoutParams(layoutParams);
                            }
                        }
                    }
                }

                // 设置显示叠加头像框
                if (loadingAnimatorView != null) {
                    // The avatar guide frame is drawn once from its drawable into a bitmap. The
                    // bitmap uses ARGB_8888 when the drawable has any transparency and RGB_565
                    // when it is fully opaque. onDestroy recycles this bitmap.
                    boolean showAvatar = !uiConfig.isHideAvatarGuideFrame();
                    HuiYanSdkImp.getInstance().isUsing720p();
                    boolean isFarNear = farNearConfig != null && farNearConfig.isSupportFarNear();
                    loadingAnimatorView.bitmapLoaded = showAvatar;
                    loadingAnimatorView.compact = isFarNear;
                    if (showAvatar) {
                        Drawable drawable = HuiYanSdkImp.getInstance().getResContext()
                                .getDrawable(R.drawable.txy_huiyan_head_guide_frame);
                        Bitmap.Config config =
                                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                        : Bitmap.Config.RGB_565;
                        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                                drawable.getIntrinsicHeight(), config);
                        Canvas canvas = new Canvas(bitmap);
                        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        drawable.draw(canvas);
                        loadingAnimatorView.bitmap = bitmap;
                        // Far-near tints the guide frame. The matrix zeroes every RGB input and
                        // adds fixed offsets, so each pixel draws in one solid color while keeping
                        // its own alpha. The paint strokes 3.5 dp lines.
                        if (isFarNear) {
                            float[] farNearColorArray = new float[]{
                                    0, 0, 0, 0, 41,
                                    0, 0, 0, 0, 240,
                                    0, 0, 0, 0, 129,
                                    0, 0, 0, 1, 0,
                            };
                            ColorMatrix colorMatrix = new ColorMatrix(farNearColorArray);
                            loadingAnimatorView.bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                            loadingAnimatorView.bitmapPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
                            loadingAnimatorView.bitmapPaint.setStyle(Paint.Style.STROKE);
                            loadingAnimatorView.bitmapPaint.setStrokeWidth(CommonUtils.dpToPx(loadingAnimatorView, 3.5f));
                        }
                    }
                }
            }

            //权限处理
            FragmentActivity fragmentActivity = getActivity();
            // Every required permission not yet granted is collected. PermissionManager.callback
            // is set first so a result can be delivered. Missing permissions are requested with
            // code 119; if none are missing, the handler's grant path runs immediately.
            if (fragmentActivity == null) {
                logManager.log(2, tag, M.b(86107), true);
            } else {
                PermissionManager permissionManager = PermissionManager.Holder.INSTANCE;
                String[] permissions = PermissionUtils.REQUIRED_PERMISSIONS;
                PermissionResultHandler resultHandler = new PermissionResultHandler(this);
                permissionManager.callback = resultHandler;
                ArrayList<String> deniedList = new ArrayList<>();
                for (int index = 0; index < permissions.length; index++) {
                    if (ContextCompat.checkSelfPermission(fragmentActivity, permissions[index])
                            != PackageManager.PERMISSION_GRANTED) {
                        deniedList.add(permissions[index]);
                    }
                }
                String[] deniedPermissions = deniedList.toArray(new String[deniedList.size()]);
                //请求权限
                if (deniedPermissions.length > 0) {
                    ActivityCompat.requestPermissions(fragmentActivity, deniedPermissions, 119);
                } else {
                    resultHandler.onPermissionGranted();
                }
            }
        }

        // The detect rectangle is set on every call, including when the view is reused, so it
        // always matches the current 720p and bot modes.
        if (HuiYanSdkImp.getInstance().isUsing720p()) {
            if (HuiYanSdkImp.getInstance().isNeedBotWith720P()) {
                YtSDKKitFramework.getInstance().setDetectRect(new Rect(20, 180,
                        700, 1100));
            } else {
                YtSDKKitFramework.getInstance().setDetectRect(new Rect(20, 280,
                        700, 1000));
            }
        } else {
            YtSDKKitFramework.getInstance().setDetectRect(new Rect(10, 110,
                    470, 530));
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        LogManager.InstanceHolder.INSTANCE.log(1, M.b(86096), M.b(86097), true);
        // A re-attached fragment can start liveness locally again.
        tokenApplied = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogManager.InstanceHolder.INSTANCE.log(1, M.b(86108), M.b(86109), true);

        tokenApplied = false;
        errorDialogShown = false;
        if (errorDialog != null) {
            errorDialog.dismiss();
            errorDialog = null;
        }
        if (gatherView != null) {
            gatherView = null;
        }
        if (loadingAnimatorView != null) {
            if (loadingAnimatorView.bitmap != null) {
                loadingAnimatorView.bitmap.recycle();
                loadingAnimatorView.bitmap = null;
            }
        }
        //恢复屏幕亮度
        if ((HuiYanSdkImp.getInstance().getSdkConfig().isAutoScreenBrightness())
                && (savedBrightness != -1)) {
            setBrightnessOnUi(savedBrightness);
        }
        hideFrontView(true);

        //清理提示
        if (tipHelper != null && tipHelper.mHandler != null) {
            // Pending what=1 messages are removed and the handler is dropped before quitSafely,
            // which lets messages already due finish and discards later ones.
            tipHelper.mHandler.removeMessages(1);
            tipHelper.mHandler = null;
            if (tipHelper.mHandlerThread != null && tipHelper.mHandlerThread.isAlive()) {
                tipHelper.mHandlerThread.quitSafely();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the prepare-image and frame-view visibility when the page returns to the
        // foreground.
        refreshGatherViews();
    }

    @Override
    public void onStop() {
        // Backgrounding during an active session ends it as a failure when isBackgroundStopAuth is
        // on. The camera is released, and onCompareFailed receives the stop error code with the
        // do-not-switch-apps text, leading to the error dialog or an exit. This is skipped without
        // permissions, before authStarted, or when the session is already finishing.
        Context context = HuiYanBaseApi.InstanceHolder.INSTANCE.getContext();
        // 若没有权限直接走父类的方法即可
        if (context != null && PermissionUtils.checkPermissions(context, PermissionUtils.REQUIRED_PERMISSIONS)) {
            HuiYanSdkConfig sdkConfig = HuiYanSdkImp.getInstance().getSdkConfig();
            if (sdkConfig != null && sdkConfig.isBackgroundStopAuth()) {
                //非主动结束情况，才提示切后台
                if (!HuiYanSdkImp.getInstance().isCurrentFinish()) {
                    //还未开始验证，不处理
                    if (!authStarted) {
                        super.onStop();
                        return;
                    }
                    //切后台不允许，需要提示用户
                    if (cameraHolder != null) {
                        cameraHolder.release();
                    }
                    if (getContext() != null) {
                        String backTipContent = getResString(R.string.txy_do_not_change_app_in_auth);
                        // 记录相关日志
                        HuiYanSdkImp.getInstance().sendOperateInfo(M.b(86110), 0, 0L, backTipContent);
                        CompareResult compareResult = new CompareResult();
                        compareResult.setErrorMsg(backTipContent);
                        compareResult.setErrorCode(ProtobufHelper.getStopErrorCode());
                        onCompareFailed(compareResult);
                    }
                }
            }
        }
        super.onStop();
    }

    public final void refreshGatherViews() {
        // Keeps exactly one of the prepare image and the frame view visible, based on
        // gatherViewShown. prepareImage must exist whenever gatherView is a View.
        if (gatherView instanceof View) {
            if (gatherViewShown) {
                prepareImage.setVisibility(View.GONE);
                ((View) gatherView).setVisibility(View.VISIBLE);
            } else {
                prepareImage.setVisibility(View.VISIBLE);
                ((View) gatherView).setVisibility(View.INVISIBLE);
            }
        }
    }

    private void resumeFrontAnimation(Object arg) {
        // A non-Boolean arg counts as true. After reflect has passed, arg true skips the restart,
        // while arg false still restarts the loading animation.
        boolean openLightReflectAnim = true;
        if (arg instanceof Boolean) {
            openLightReflectAnim = (Boolean) arg;
        }

        if (reflectPassed && openLightReflectAnim) {
            return;
        }
        if (loadingAnimatorView != null) {
            loadingAnimatorView.startAnimation();
        }
    }

    /**
     * 隐藏前景并停止动画
     */
    public final void hideFrontView(boolean gone) {
        // animating is cleared even when there is no animator. With gone false the view stays
        // visible but frozen, and the animator is cancelled only while it is running or started.
        if (loadingAnimatorView != null) {
            loadingAnimatorView.animating = false;
            if (gone) {
                loadingAnimatorView.setVisibility(View.GONE);
            }
            ValueAnimator animator = loadingAnimatorView.animator;
            if (animator != null && (animator.isRunning() || loadingAnimatorView.animator.isStarted())) {
                loadingAnimatorView.animator.cancel();
                loadingAnimatorView.invalidate();
            }
        }
    }

    /**
     * Starts the shared countdown, then sets the label's visibility from the caller's flag. A
     * config that disables the countdown hides the label anyway. Example: visible true with
     * isShowCountdown() false keeps the timer running behind an invisible label.
     */
    private void updateCountdown(long timeout, boolean visible) {
        CountdownTimerHelper.InstanceHolder.INSTANCE.startCountdown(timeout);
        if (countDownText != null) {
            countDownText.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
        AuthUiConfig authUiConfig = HuiYanSdkImp.getInstance().getAuthUiConfig();
        if (authUiConfig == null) {
            return;
        }
        if (!authUiConfig.isShowCountdown() && countDownText != null) {
            countDownText.setVisibility(View.INVISIBLE);
        }
    }

    //隐藏倒计时
    private void hideCountdown() {
        // The updater is detached before the timer is cancelled, so no further ticks reach this
        // fragment. Only initViews sets it again.
        CountdownTimerHelper timerHelper = CountdownTimerHelper.InstanceHolder.INSTANCE;
        if (timerHelper.callback != null) {
            timerHelper.callback = null;
        }
        CountDownTimer timer = timerHelper.timer;
        if (timer != null) {
            timer.cancel();
            timerHelper.timer = null;
        }
        if (countDownText != null) {
            countDownText.setVisibility(View.GONE);
        }
    }

    public final void dismissCountdown() {
        runOnUiThread(this::hideCountdown);
    }

    public final void setBrightnessOnUi(int brightness) {
        // Applies the brightness on the UI thread, because window attributes belong to the
        // activity's window.
        runOnUiThread(() -> setBrightness(brightness));
    }

    private void setBrightness(int brightness) {
        // -1 removes the window override. Other values map 0–255 onto 0–1, with 0 or negative
        // values raised to 1 so the result is never 0. Examples: 128 gives about 0.502, 0 gives
        // 1/255 ≈ 0.0039 and 255 gives 1.0.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        //设置当前window的亮度值
        if (brightness == -1) {
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            if (brightness <= 0) {
                brightness = 1;
            }
            //系统的亮度值在0-255之间
            lp.screenBrightness = brightness / 255f;
        }
        window.setAttributes(lp);
    }

    public final void animateScaleOnUi(float targetScaleX, float targetScaleY, long duration) {
        // Moves the scale animation to the UI thread, since ValueAnimator updates and view changes
        // run there.
        runOnUiThread(() -> animateScale(targetScaleX, targetScaleY, duration));
    }

    private void animateScale(float targetScaleX, float targetScaleY, long duration) {
        // Animates from the last target in animScaleX/Y to the new one with ScaleEvaluator. The
        // fields are updated at once, so a second call mid-animation starts from the first call's
        // target rather than from the on-screen scale.
        ValueAnimator scaleAnimator = ValueAnimator.ofObject(new ScaleEvaluator(),
                new FloatPoint(animScaleX, animScaleY), new FloatPoint(targetScaleX, targetScaleY));
        scaleAnimator.setDuration(duration);
        scaleAnimator.addUpdateListener(animation -> onScaleAnimUpdate(scaleAnimator, animation));
        scaleAnimator.start();
        animScaleX = targetScaleX;
        animScaleY = targetScaleY;
    }

    public final void showErrorDialogOrExit(int confirm) {
        // Builds a timeout CompareResult and exits through onCompareResult, with no error dialog.
        // Each branch picks one of two codes depending on whether a face was detected.
        CompareResult result = new CompareResult();
        String tag = M.b(86064);
        // confirm 2 is the local check timeout. When SdkRuntimeState.sessionToken is non-empty it
        // is appended after the comma string, giving timeout text + comma + token. confirm 1 uses
        // the local timeout; any other value uses the prepare timeout.
        if (confirm == 2) {
            SdkRuntimeState runtimeState = SdkRuntimeState.InstanceHolder.INSTANCE;
            result.setErrorCode(runtimeState.isFaceDetected ? -1000525 : 287);
            String checkMsg = runtimeState.sessionToken;
            if (TextUtils.isEmpty(checkMsg)) {
                result.setErrorMsg(getResString(R.string.txy_local_check_out_time));
            } else {
                result.setErrorMsg(getResString(R.string.txy_local_check_out_time)
                        + getResString(R.string.txy_comma) + checkMsg);
            }
            LogManager.InstanceHolder.INSTANCE.log(2, tag, M.b(86065), true);
            HuiYanSdkImp.getInstance().sendOperateInfo(M.b(86066), 0, 0L, M.b(86067));
            onCompareResult(result);
            return;
        }
        if (confirm == 1) {
            result.setErrorCode(SdkRuntimeState.InstanceHolder.INSTANCE.isFaceDetected ? -1000512 : 222);
            result.setErrorMsg(getResString(R.string.txy_local_check_out_time));
            LogManager.InstanceHolder.INSTANCE.log(2, tag, M.b(86068), true);
        } else {
            result.setErrorCode(SdkRuntimeState.InstanceHolder.INSTANCE.isFaceDetected ? -1000513 : 223);
            result.setErrorMsg(getResString(R.string.txy_prepare_out_time));
            LogManager.InstanceHolder.INSTANCE.log(2, tag, M.b(86069), true);
        }
        HuiYanSdkImp.getInstance().sendOperateInfo(M.b(86071), 0, 0L,
                M.b(86070) + result.getErrorCode());
        onCompareResult(result);
    }

    /**
     * Runs the Turing frame check on the current camera. Each precondition sits inside the labeled
     * block: SDK loaded, camera holder present, current camera present, preview size readable. Any
     * failure leaves started false, which ends the session with the inner error text.
     */
    public static void startTuringCheck(AuthingFragment fragment) {
        LogManager logManager = LogManager.InstanceHolder.INSTANCE;
        String tag = M.b(86031);
        logManager.log(1, tag, M.b(86032), true);
        TuringController turingController = TuringController.InstanceHolder.INSTANCE;
        View previewView = (View) fragment.gatherView;
        CameraHolder cameraHolder = fragment.cameraHolder;
        boolean started = false;
        // previewStarted is cleared before any checks, so it is false whenever this method leaves
        // early.
        turingController.previewStarted = false;
        String turingTag = M.b(86033);
        check:
        {
            if (turingController.sdkLoaded && turingController.turingSdk != null) {
                if (cameraHolder == null) {
                    logManager.log(2, turingTag, M.b(86034), true);
                } else {
                    HuiYanBaseApi baseApi = HuiYanBaseApi.InstanceHolder.INSTANCE;
                    // Long-delay mode waits 5000 ms for the delayed what=2 frame-check message
                    // instead of 300 ms.
                    if (baseApi.isLongDelayMode()) {
                        turingController.frameCheckTimeoutMs = 5000L;
                    } else {
                        turingController.frameCheckTimeoutMs = 300L;
                    }
                    // A WeakReference keeps the controller from holding the preview view in memory
                    // after the fragment drops it.
                    turingController.gatherViewRef = new WeakReference<>(previewView);
                    Camera currentCamera = cameraHolder.getCurrentCamera();
                    if (currentCamera == null) {
                        logManager.log(2, turingTag, M.b(86035), true);
                    } else {
                        try {
                            // Camera.getParameters can throw RuntimeException on a released
                            // camera; break check skips straight to the failure exit.
                            Camera.Size previewSize = currentCamera.getParameters().getPreviewSize();
                            PreviewFrameHandler frameHandler = turingController.frameHandler;
                            if (frameHandler != null) {
                                frameHandler.setPreviewSize(previewSize.width, previewSize.height,
                                        cameraHolder.getCurrentRotate());
                            }
                        } catch (RuntimeException e) {
                            LogManager.InstanceHolder.INSTANCE.log(2, turingTag, M.b(86039) + e.getLocalizedMessage(), true);
                            break check;
                        }
                        Handler handler = turingController.handler;
                        String operateTag = M.b(86036);
                        if (handler != null) {
                            Message message = turingController.handler.obtainMessage();
                            message.what = 2;
                            turingController.handler.sendMessageDelayed(message, turingController.frameCheckTimeoutMs);
                            HuiYanBaseCallBack baseCallBack = baseApi.callBack;
                            if (baseCallBack != null) {
                                baseCallBack.onOperateTimeEvent(M.b(86037), 1, false, operateTag);
                            }
                        } else {
                            logManager.log(2, turingTag, M.b(86038), true);
                        }
                        HuiYanInputDataCallBack inputDataCallBack = HuiYanSdkImp.getInstance().getInputDataCallBack();
                        // A bot frame view supplies its own inner view for Turing, replacing the
                        // outer one.
                        if (previewView instanceof CameraDateBotGatherView) {
                            previewView = ((CameraDateBotGatherView) previewView).getTuringPreviewView();
                        }
                        // The token passed to processFrame is the host's current token when an
                        // input callback exists; otherwise the operate tag is passed.
                        started = inputDataCallBack == null
                                ? turingController.turingSdk.processFrame(previewView, cameraHolder, operateTag)
                                : turingController.turingSdk.processFrame(previewView, cameraHolder,
                                        inputDataCallBack.getCurrentToken());
                    }
                }
            } else {
                logManager.log(2, turingTag, M.b(86040), true);
            }
        }
        if (!started) {
            LogManager.InstanceHolder.INSTANCE.log(2, tag, M.b(86041), true);
            CommonUtils.sendErrorAndExitAuth(ProtobufHelper.getInnerErrorCode(),
                    fragment.getResString(R.string.txy_inner_error) + M.b(86042));
        }
    }

    /**
     * Fills the framework's shared platform context and returns that same object. Camera fields
     * are written only when a holder exists, and applyTokenRsp only when one is given. Both
     * listeners are replaced on every call.
     */
    public final YtSDKKitFramework.YtSDKPlatformContext createPlatformContext(ApplyTokenRsp applyTokenRsp) {
        YtSDKKitFramework.YtSDKPlatformContext platformContext = YtSDKKitFramework.getInstance().getPlatformContext();
        if (cameraHolder != null) {
            platformContext.currentCamera = cameraHolder.getCurrentCamera();
            platformContext.currentCameraId = cameraHolder.getCameraId();
            platformContext.currentRotateState = cameraHolder.getCurrentRotate();
            platformContext.currentAppContext = HuiYanBaseApi.InstanceHolder.INSTANCE.getContext();
            if (applyTokenRsp != null) {
                platformContext.applyTokenRsp = applyTokenRsp;
            }
        }
        platformContext.reflectListener = new YtSDKKitFramework.IYTReflectListener() {
            private void showReflectAnimation() {
                // Does nothing when no system brightness was read. Otherwise it raises brightness
                // to 255 in auto mode. With the light-reflect animation enabled it restarts the
                // loading animation and stops there. If not, it sets reflectStarted and either
                // hides the outer circle or shows it in the mid color.
                if (savedBrightness == -1) {
                    return;
                }
                if (HuiYanSdkImp.getInstance().getSdkConfig().isAutoScreenBrightness()) {
                    setBrightnessOnUi(255);
                }
                if (HuiYanSdkImp.getInstance().getSdkConfig().isOpenLightReflectAnim()) {
                    if (loadingAnimatorView != null) {
                        loadingAnimatorView.startAnimation();
                        return;
                    }
                }
                if (loadingAnimatorView != null) {
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    setReflectStarted(AuthingFragment.this, true);
                    AuthUiConfig authUiConfig = HuiYanSdkImp.getInstance().getAuthUiConfig();
                    if (authUiConfig != null && authUiConfig.isHideFrontCircleViewOnReflect()) {
                        loadingAnimatorView.setShowOutCircle(false);
                        return;
                    }
                    loadingAnimatorView.setShowOutCircle(true);
                    loadingAnimatorView.setCircleColor(
                            activity.getResources().getColor(R.color.txy_animation_mid_color), false);
                }
            }

            @Override
            public float onGetAppBrightness() {
                // Returns the saved system brightness as a float, which is -1 when it could not be
                // read.
                return savedBrightness;
            }

            @Override
            public void onReflectEvent(ColorMatrixColorFilter colorFilter, float value) {
                // Each reflect event's filter is applied to the reflect layout on the UI thread.
                applyReflectFilter(colorFilter);
            }

            @Override
            public void onReflectStart(long duration) {
                // Reflect start is handled on the UI thread because showReflectAnimation changes
                // views and window brightness.
                runOnUiThread(() -> showReflectAnimation());
            }
        };
        platformContext.baseFunctionListener = new YtSDKKitFramework.IYTBaseFunctionListener() {
            @Override
            public byte[] getVoiceData() {
                byte[] data = null;
                // Reads an asset in one read call into a buffer sized by available().
                // try-with-resources closes the stream, and any exception is logged and returns
                // null.
                try (InputStream stream = getContextResources().getAssets().open(M.b(121702))) {
                    if (stream.available() != 0) {
                        data = new byte[stream.available()];
                    }
                    stream.read(data);
                } catch (Exception e) {
                    LogManager.InstanceHolder.INSTANCE.log(2, M.b(121704), M.b(121703) + e.getLocalizedMessage(), true);
                }
                return data;
            }

            @Override
            public String base64Encode(byte[] data, int flags) {
                return null;
            }

            @Override
            public void detectActionDone(int action) {
            }

            @Override
            public HashMap<String, Integer> getFrameResult(Object frame) {
                return null;
            }
        };
        return platformContext;
    }
}
