/*
 * Runs a face liveness check through the liveness SDK and, on success, uploads the result and
 * reports a token and a signature to an OnCwResult listener. initCwSDK turns the caller's action
 * names into SDK action codes, then either starts detection at once or first asks for camera
 * permission through an explanation popup. After a successful detection, a file token is fetched
 * over RPC. The liveness parameters are then written to a cache file and uploaded on a background
 * thread, and the returned image URL and an MD5-based sign go to onSuccess. The static
 * resultDelivered flag is reset at each start and keeps later cancel and fail callbacks from
 * reporting once success has been accepted.
 */
package com.mobile.mbank.launcher.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import cn.lansatec.libproject.Builder;
import cn.lansatec.libproject.LiveStartActivity;
import cn.lansatec.libproject.callback.FaceStageCallback;
import cn.lansatec.libproject.callback.FrontDetectCallback;
import cn.lansatec.libproject.callback.ResultPageCallback;
import cn.lansatec.libproject.config.CwLiveConfig;
import cn.lansatec.libproject.entity.ErrorInfo;
import cn.lansatec.libproject.entity.LiveInfo;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.bodintl.mbank.prd.R;
import com.mobile.mbank.common.api.languagelib.MultiLanguageUtil;
import com.mobile.mbank.common.api.model.BaseResponseBean;
import com.mobile.mbank.common.api.model.HeaderBean;
import com.mobile.mbank.common.api.model.JSONObjectResponseBean;
import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.common.api.net.OkhttpHelper;
import com.mobile.mbank.common.api.net.RpcTaskHelper;
import com.mobile.mbank.common.api.net.interfaces.IResponseCallback;
import com.mobile.mbank.common.api.popupwindow.PermissionExplainPop;
import com.mobile.mbank.common.api.utils.BackgroundExecutor;
import com.mobile.mbank.common.api.utils.FileUtil;
import com.mobile.mbank.common.api.utils.HandlerUtil;
import com.mobile.mbank.common.api.utils.Logcat;
import com.mobile.mbank.common.api.utils.MD5Util;
import com.mobile.mbank.common.api.utils.UploadStringToJSON;
import com.mobile.mbank.launcher.constant.ACConstants;
import com.mobile.mbank.launcher.rpc.RpcRequestModel;
import com.mpaas.framework.adapter.api.MPFramework;

import app.scanner.StringTable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CWFaceVerifyUtils {


    /**
     * Set once a successful detection is accepted; the cancel and fail callbacks check it, so a
     * listener already on the success path does not also get onFail. Being static, it is shared by
     * all callers, and only startLiveDetection resets it.
     */
    private static  boolean resultDelivered = false;
    /**
     * Maps the action names accepted in initCwSDK's clientParams to the SDK's integer action
     * codes; initCwSDK ignores names that are not in the map.
     */
    private static final Map<String, Integer> actionTypeMap = new HashMap<>();

    static {

        actionTypeMap.put(StringTable.get(27744), 16);
        actionTypeMap.put(StringTable.get(27745), 2);
        actionTypeMap.put(StringTable.get(27746), 4);
        actionTypeMap.put(StringTable.get(27747), 8);
    }


    /**
     * Receives the outcome. onSuccess gets the image URL from the upload response as token and the
     * sign computed from the liveness parameters. On the upload path these calls run on the
     * background executor's thread, not the UI thread.
     */
    public interface OnCwResult {

        void onSuccess( String token, String signature);

        void onFail(String msg);
    }

    /**
     * Picks the SDK's prompt language from the app language setting: type 2 gives simplified
     * Chinese, 3 gives traditional Chinese, and any other value gives English.
     */
    private static Locale getLocale() {
        Locale mLocale;
        int lang = MultiLanguageUtil.getInstance().getLanguageType();
        if (lang == 2) {
            mLocale = Locale.SIMPLIFIED_CHINESE;
        } else if (lang == 3) {
            mLocale = Locale.TRADITIONAL_CHINESE;
        } else {
            mLocale = Locale.ENGLISH;
        }

        return mLocale;
    }

    /**
     * 申请相机权限
     */
    private static void requestCameraPermission(final BaseFragmentActivity activity, final int checkType, final List<Integer> clientParams, OnCwResult listener) {
        // The explanation popup comes first; only its agree action goes on to the system
        // permission request, with request code 3027.
        PermissionExplainPop permissionExplainPop = new PermissionExplainPop();
        permissionExplainPop.showDialog(activity);
        permissionExplainPop.setCameraVisiable();
        permissionExplainPop.setClickListener(new PermissionExplainPop.ClickListener() {
            @Override
            public void agree() {
                String permissions[] = new String[]{StringTable.get(17597)};
                activity.requestPermissions(permissions, 3027, ((requestCode, permissions1, grantResults) -> {

                    // Detection starts only if the result array is non-empty and every entry is
                    // granted; a null or empty array falls through to the camera-permission
                    // failure.
                    if (grantResults != null && grantResults.length > 0) {
                        boolean allGranted = true;
                        for (int grantResult : grantResults) {
                            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                                allGranted = false;
                                break;
                            }
                        }
                        if (allGranted) {
                            startLiveDetection(activity, checkType, clientParams, listener);
                            return;
                        }
                    }
                    notifyFail(activity.getString(R.string.permission_no_camera), listener);

                }));
            }
        });

    }

    /**
     * 初始化cw sdk
     *
     * @param activity     调起app的activity实例
     * @param checkType    活体检测动作个数
     * @param clientParams 活体检测动作选择
     */
    public static void initCwSDK(final BaseFragmentActivity activity, int checkType, ArrayList<String> clientParams, OnCwResult listener) {
        // Collects SDK action codes in the order of the caller's names; a repeated name adds its
        // code again.
        final List<Integer> tempActioNList = new ArrayList<>();

        if (checkType > 4) {
            // 最多支持4个动作活体
            checkType = 4;
        }

        //传入了动作参数
        if (clientParams != null && !clientParams.isEmpty()) {
            //初始化配置动作
            for (int i = 0; i < clientParams.size(); i++) {
                Integer intType = actionTypeMap.get(clientParams.get(i));
                if (intType != null) {
                    tempActioNList.add(intType);
                }
            }
            //修改了动作个数
            if (!tempActioNList.isEmpty()) {
                // A count taken from the mapped actions replaces the caller's possibly capped
                // count, so checkType 6 with two valid names gives 2. With no valid names the
                // capped count is kept, so 6 becomes 4 with the four default actions.
                checkType = tempActioNList.size();
            }
        }
        // Also reached when names were passed but none of them matched the map.
        if (tempActioNList.isEmpty()) {
            //传入空的动作，就默认是4种动作
            tempActioNList.add(16);
            tempActioNList.add(2);
            tempActioNList.add(4);
            tempActioNList.add(8);
        }

        // If the permission is already held, detection starts at once without the explanation
        // popup.
        boolean isGrantedCamera = (ContextCompat.checkSelfPermission(activity, StringTable.get(27748)) == PackageManager.PERMISSION_GRANTED);

        if (!isGrantedCamera) {
            requestCameraPermission(activity, checkType, tempActioNList, listener);
        } else {
            startLiveDetection(activity, checkType, tempActioNList, listener);
        }

    }

    /**
     * Configures and launches the SDK's liveness activity. Only the front-detect callback reports
     * to the listener; the result-page and stage callbacks do nothing.
     */
    private static void startLiveDetection(final BaseFragmentActivity activity, int checkType, List<Integer> tempActioNList, OnCwResult listener) {
        // Cleared before each run, so a flag left by an earlier success does not mute this run's
        // cancel or fail.
        resultDelivered = false;
        boolean checkMultiFace = true;//是否检测多人
        int flashType = 2;
        // The per-stage timeout scales with the action count, so four actions give 32. The SDK's
        // own ready and result pages are turned off, so the app handles the outcome only through
        // the callbacks below.
        new CwLiveConfig()
                .licence(ACConstants.getFaceLiveLicence())
                .packageLicence(ACConstants.getFaceLivePackageLicence())
                //设置闪光灯的类型
                .flashType(flashType)
                // 设置sdk检测过程中使用到的语言
                .locale(getLocale())
                // 设置动作活体的动作列表
                .actionList(tempActioNList)
                //设置动作个数
                .actionCount(checkType)
                // 设置动作活体一个环节的超时时间
                .actionStageTimeout(checkType * 8)
                //设置是否显示成功结果界面
                .showSuccessResultPage(false)
                //设置是否显示失败结果界面
                .showFailResultPage(false)
                //设置是否打开活体准备界面
                .showReadyPage(false)
                //设置图片采集的压缩比例
                .imageCompressionRatio(70)
                .hackMode(2)
                //设置准备阶段的超时时间
                .prepareStageTimeout(0)
                //设置是否横屏
                .landscape(false, activity)

                .frontDetectCallback(new FrontDetectCallback() {
                    @Override
                    public void onLivenessSuccess(final LiveInfo liveInfo) {
                        // With false, vibrate only cancels any vibration that is running.
                        vibrate(activity,false);

                        // Without liveness parameters there is nothing to upload. The SDK is given
                        // result 2 and the flag stays false, so a later cancel or fail can still
                        // reach the listener.
                        if (liveInfo == null || TextUtils.isEmpty(liveInfo.getHackParams())) {
                           Builder.setFaceResult( activity,2);
                            return;
                        }

                        // Set before the token and upload steps, so any later SDK cancel or fail
                        // callback is ignored; from here on, failures are reported only by those
                        // steps.
                        resultDelivered = true;
                        Builder.setFaceResult( activity,1);
                        // The token request is posted through HandlerUtil instead of running
                        // inside the SDK callback.
                        HandlerUtil.getInstance().post(() -> {
                            //获取token值，再上传
                            getFileToken(liveInfo, listener);

                        });

                    }

                    @Override
                    public void onLivenessCancel(int progress) {
                        // Dropped once a success has been accepted for this run.
                        if (resultDelivered) {
                            return;
                        }
                        vibrate(activity, false);

                        notifyFail(StringTable.get(18032), listener);
                    }

                    @Override
                    public void onLivenessFail(ErrorInfo errorInfo) {
                        if (resultDelivered) {
                            return;
                        }
                        vibrate(activity, false);
                        Log.d(StringTable.get(18033), StringTable.get(18034));
                        notifyFail(StringTable.get(18035), listener);

                    }
                })

                .checkMultiFace(checkMultiFace)
                //设置检测页底部的提示字符串
                .bottomTipsString(StringTable.get(27749))
                //设置是否隐藏水印
                .hiddenWatermask(StringTable.get(27750))
                .playSound(false)

                //设置结果页回调
                .resultPageCallback(new ResultPageCallback() {

                    @Override
                    public void onResultPageFinish(int errorType, int progress) {
                    }
                })

                //检测阶段侦听
                .faceStageCallback(new FaceStageCallback() {

                    @Override
                    public void onFaceStage(int stage, int errorCode) {


                    }
                })
                // 启动活体页面
                .startActivty(activity, LiveStartActivity.class);


    }


    /**
     * @param shock   是否需要震动
     */
    private static void vibrate(final Activity context, boolean shock) {
        try {
            // Nothing happens if no vibrator service is returned, and any exception is only
            // printed.
            Vibrator vib = (Vibrator) context.getSystemService(StringTable.get(27751));
            if (vib != null) {
                if (shock) {
                    long[] pattern = {500, 200, 500, 500}; // 停止:开启:停止:开启（毫秒）
                    if (vib.hasVibrator()) {
                        // Repeat index 0 makes the pattern loop until cancel is called. Every call
                        // in this file passes false, so only the cancel branch runs here.
                        vib.vibrate(pattern, 0); //从下标0开始循环震动
                    }
                } else {
                    vib.cancel();
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * 上传
     */
    private static void uploadFaceImage(LiveInfo liveInfo, Map<String, String> params, OnCwResult listener) {

        // The best face image is only checked for presence. What gets uploaded is the liveness
        // parameter string, written to a cache file.
        byte[] faceImg = liveInfo.getBestFace();
        if (faceImg == null || faceImg.length == 0) {
            notifyFail(StringTable.get(27752),listener);
            return;
        }

        //后台线程开始执行
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {

                String fileName = null;
                try {
                    // fileName stays null if writing fails, so the catch block deletes only a file
                    // that was actually created.
                    fileName = FileUtil.writeTXTFile(liveInfo.getHackParams(), File.separator + StringTable.get(17880), MPFramework.getApplicationContext().getCacheDir().getAbsolutePath());
                    String uploadResponse = OkhttpHelper.getInstance().uploadFile(ACConstants.getUpUrl(), params, StringTable.get(17881), fileName);
                    // An empty response, or one that fails to parse below, deletes the temp file
                    // and reports failure; the listener is called on this background thread.
                    if (TextUtils.isEmpty(uploadResponse)) {
                        notifyFail(StringTable.get(17883),listener);
                        boolean isDelete = FileUtil.deleteFile(fileName);
                        Log.e(StringTable.get(17882), StringTable.get(17884) + isDelete);
                        return;
                    }

                    JSONObject responseJson = UploadStringToJSON.stringToJSON(uploadResponse);
                    if (null == responseJson) {
                        notifyFail(StringTable.get(17886),listener);
                        boolean isDelete = FileUtil.deleteFile(fileName);
                        Log.e(StringTable.get(17882), StringTable.get(17885) + isDelete);
                    } else {
                        String imgUrl = responseJson.getString(StringTable.get(17887));
                        Logcat.e(StringTable.get(17888), StringTable.get(17889) + imgUrl);
                        boolean isDelete = FileUtil.deleteFile(fileName);
                        Log.e(StringTable.get(17882), StringTable.get(17885) + isDelete);

                        // The sign is computed from the same parameter string that was uploaded,
                        // and goes to onSuccess together with the URL from the response.
                        String sign = MD5Util.generateSign(liveInfo.getHackParams().getBytes());
                        faceSuccess(imgUrl, sign, listener);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    if (fileName != null) {
                        FileUtil.deleteFile(fileName);
                    }
                    notifyFail(StringTable.get(17890), listener);

                }
            }
        });
    }

    /**
     * A null listener is allowed; the result is then dropped.
     */
    public static void faceSuccess(String data, String sign, OnCwResult listener) {
        if (listener != null) {
            listener.onSuccess(data, sign);
        }
    }


    private static void notifyFail(String msg, OnCwResult listener) {
        if (listener != null) {
            listener.onFail(msg);
        }
    }


    /**
     * Fetches an upload token over RPC and, on success, chains into uploadFaceImage with the token
     * in the form params.
     */
    public static void getFileToken(LiveInfo liveInfo, OnCwResult listener) {
        Map<String, String> params = new HashMap<>();
        BaseRequest request = RpcRequestModel.getFileToken();

        RpcTaskHelper.getInstance().performTask(request, JSONObjectResponseBean.class, new IResponseCallback<BaseResponseBean<JSONObject>>() {
            @Override
            public void onResponse(BaseResponseBean<JSONObject> response) {
                HeaderBean headerBean = response.header;
                // Only the expected header error code counts as success; any other code, or a
                // missing header, reports failure. Only a non-null body leads on to the upload.
                if (null != headerBean && StringTable.get(17810).equals(headerBean.errorCode)) {
                    if (null != response.body) {
                        String token = response.body.getString(StringTable.get(17811));
                        // The form fields are one fixed pair plus the token, stored under the same
                        // key it was read from.
                        params.put(StringTable.get(17812), StringTable.get(17813));
                        params.put(StringTable.get(17811), token);
                        uploadFaceImage(liveInfo, params, listener);
                    }

                } else {
                    notifyFail(StringTable.get(17814), listener);
                }
            }

            @Override
            public void onFailure(int errorcode, String errorMsg) {
                // Transport failure; the error code and message are not passed to the listener.
                notifyFail(StringTable.get(17809), listener);
            }
        });
    }

}
