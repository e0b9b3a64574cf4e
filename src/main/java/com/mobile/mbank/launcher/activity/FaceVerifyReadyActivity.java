/*
 * Runs a face liveness check and reports the outcome to the calling activity. onCreate reads the
 * action count and action names from the intent, checks camera permission (showing an explanation
 * popup when it is missing) and starts the SDK's live activity with a config built once.
 * frontDetectCallback receives the outcome. On success it requests a file token over RPC, which
 * fills uploadParams and starts a background upload of the liveness text. faceDone makes late
 * cancel or fail callbacks no-ops after a success, and results go back through faceSuccess or
 * faceFailure, each of which sets a result and finishes.
 */
package com.mobile.mbank.launcher.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.lansatec.libproject.Builder;
import cn.lansatec.libproject.LiveStartActivity;
import cn.lansatec.libproject.callback.FaceStageCallback;
import cn.lansatec.libproject.callback.FrontDetectCallback;
import cn.lansatec.libproject.callback.ResultPageCallback;
import cn.lansatec.libproject.config.CwLiveConfig;
import cn.lansatec.libproject.entity.ErrorInfo;
import cn.lansatec.libproject.entity.LiveInfo;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bodintl.mbank.prd.R;
import com.mobile.mbank.common.api.activity.BaseActivity;
import com.mobile.mbank.common.api.dialog.LoadingGifProgressDialog;
import com.mobile.mbank.common.api.languagelib.MultiLanguageUtil;
import com.mobile.mbank.common.api.model.BaseResponseBean;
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

import app.scanner.StringTable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Runs a liveness check with the lansatec live SDK, then fetches a file token, uploads the
 * liveness hack params and returns bizToken, resultToken and an MD5 of those params as RESULT_OK
 * extras.
 */
public class FaceVerifyReadyActivity extends BaseActivity {

    static {
        // Static initializers run in textual order, so this load happens before the actionCodes
        // block below reads entries from the table.
        StringTable.load(FaceVerifyReadyActivity.class, 3252);
    }

    /**
     * Created lazily by showProgressDialog and reused on later shows.
     */
    private Dialog progressDialog;
    private CwLiveConfig liveConfig;

    /**
     * Set in initFromIntent and used as the upload target in uploadBestFace.
     */
    private String uploadUrl;
    /**
     * Records whether a repeating pattern is already running, so a second setVibrating(true) does
     * not restart it.
     */
    private boolean vibrating;
    /**
     * Written on the background upload thread from the response JSON, then passed to faceSuccess.
     */
    private String resultToken;
    private String bizToken;
    /**
     * Set true on a usable success and reset in startLive; while true, the cancel and fail
     * callbacks return at once.
     */
    private boolean faceDone;
    /**
     * Maps action names from the intent to the SDK action codes 16, 2, 4 and 8; names not in the
     * map are dropped in initFromIntent.
     */
    private static final Map<String, Integer> actionCodes = new HashMap<>();

    private Vibrator vibrator;

    static {
        actionCodes.put(StringTable.get(72337), 16);
        actionCodes.put(StringTable.get(72338), 2);
        actionCodes.put(StringTable.get(72339), 4);
        actionCodes.put(StringTable.get(72340), 8);
    }

    public static final int REQUEST_CODE_FACE_VERIFY = 0;
    public static final int REQUEST_CODE_FACE_VERIFY_USE0510109 = 0;
    public static final int PERMISSION_REQUEST_CODE = 0;
    private final boolean mirrored = false;
    /**
     * Default of 3, replaced in initFromIntent by the intent value (capped at 4) or by the size of
     * the recognised action list.
     */
    private int actionCount = 3;
    /**
     * Filled once in initFromIntent and handed to the live config in startLive, so it must be
     * complete before startLive runs.
     */
    private final List<Integer> actionList = new ArrayList<>();
    /**
     * Cleared at each token fetch, then filled with one fixed pair and the file token before the
     * upload reads it.
     */
    private final Map<String, String> uploadParams = new HashMap<>();
    private PermissionExplainPop permissionPop;

    /**
     * Language type 2 gives Simplified Chinese and 3 gives Traditional Chinese; any other value,
     * such as 1, falls through to English.
     */
    private Locale currentLocale() {
        Locale currentLocale;
        switch (MultiLanguageUtil.getInstance().getLanguageType()) {
            case 2:
                currentLocale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 3:
                currentLocale = Locale.TRADITIONAL_CHINESE;
                break;
            default:
                currentLocale = Locale.ENGLISH;
                break;
        }
        return currentLocale;
    }

    /**
     * Agreeing requests the permission. Cancelling finishes without calling setResult, so the
     * caller receives RESULT_CANCELED with no data intent.
     */
    private void showPermissionExplain() {
        permissionPop = new PermissionExplainPop();
        permissionPop.showDialog(this);
        permissionPop.setCameraVisiable();
        permissionPop.setClickListener(new PermissionExplainPop.ClickListener() {
            @Override
            public void agree() {
                requestCameraPermission();
            }
        });

        permissionPop.setOnCancelListener(new PermissionExplainPop.OnDismissListener() {
            @Override
            public void onCancel() {
                finish();
            }
        });
    }

    /**
     * The explanation popup is closed first. Liveness starts only if every requested permission
     * was granted; an empty or denied result ends the activity through faceFailure.
     */
    private void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissionPop != null) {
            permissionPop.dismiss();
        }
        if (grantResults != null && grantResults.length > 0) {
            boolean granted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            if (granted) {
                startLive();
                return;
            }
        }
        faceFailure(getString(R.string.permission_no_camera));

    }

    /**
     * The result comes back through the lambda into onPermissionResult rather than through an
     * overridden activity callback.
     */
    private void requestCameraPermission() {
        requestPermissions(new String[]{StringTable.get(72341)}, 3027,
                (requestCode, permissions, grantResults) -> onPermissionResult(requestCode, permissions, grantResults));
    }

    /**
     * Receives the SDK's final liveness outcome and turns it into the token fetch or a failure
     * result.
     */
    private final FrontDetectCallback frontDetectCallback = new FrontDetectCallback() {

        @Override
        public void onLivenessCancel(int i) {
            // Ignores a cancel that arrives after a success has already started the upload.
            if (faceDone) {
                return;
            }

            // Stops any running vibration before the activity is closed.
            setVibrating(false);
            faceFailure(StringTable.get(45730));
        }

        @Override
        public void onLivenessFail(ErrorInfo err) {
            if (faceDone) {
                return;
            }
            setVibrating(false);
            Log.d(StringTable.get(45731), StringTable.get(45732));
            faceFailure(StringTable.get(45733));
        }

        @Override
        public void onLivenessSuccess(LiveInfo info) {
            setVibrating(false);
            // Without hack params nothing can be uploaded, so the SDK is told result 2 and the
            // method returns without finishing this activity.
            if (info == null || TextUtils.isEmpty(info.getHackParams())) {
                Builder.setFaceResult(FaceVerifyReadyActivity.this, 2);
                return;
            }
            // Set before the post so that any cancel or fail callback arriving meanwhile is
            // ignored.
            faceDone = true;
            Builder.setFaceResult(FaceVerifyReadyActivity.this, 1);
            // Posting defers the RPC until after this SDK callback has returned.
            HandlerUtil.getInstance().post(() -> fetchFileToken(info));

        }

        private void fetchFileToken(LiveInfo info) {
            getFileToken(info);
        }
    };

    /**
     * A false argument, or a device with no vibrator, cancels and clears the flag. True starts the
     * pattern only when none is running.
     */
    private void setVibrating(boolean vibrating) {
        if (vibrator == null) {
            vibrator = (Vibrator) getSystemService(StringTable.get(72342));
        }
        if (!vibrating || !vibrator.hasVibrator()) {
            this.vibrating = false;
            vibrator.cancel();
            return;
        }

        if (!this.vibrating) {
            this.vibrating = true;
            // Android reads the array as alternating off and on times in milliseconds: wait 500,
            // vibrate 200, wait 500, vibrate 500. Repeat index 0 loops it until cancel.
            final long[] patter = new long[]{500, 200, 500, 500};
            vibrator.vibrate(patter, 0);
        }
    }

    /**
     * A non-empty best-face image is required, but only the hack params text is written and
     * uploaded. Work runs on a background thread; faceFailure and faceSuccess hand results back to
     * the UI thread. The temp file is deleted on every path once written.
     */
    private void uploadBestFace(final LiveInfo info) {
        final byte[] bestFace = info.getBestFace();
        if (bestFace == null || bestFace.length == 0) {
            faceFailure(StringTable.get(72343));
            return;
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String filePath = null;
                try {
                    // 写入本地
                    String text = info.getHackParams();
                    // Writes the hack params text to a file under the cache directory; the path is
                    // kept so every exit below can delete it.
                    filePath = FileUtil.writeTXTFile(text, File.separator + StringTable.get(45397), getCacheDir().getAbsolutePath());
                    // 上传
                    String result = OkhttpHelper.getInstance().uploadFile(uploadUrl, uploadParams, StringTable.get(45398), filePath);
                    if (TextUtils.isEmpty(result)) {
                        faceFailure(StringTable.get(45399));
                        boolean deleted = FileUtil.deleteFile(filePath);
                        Log.e(StringTable.get(45400), StringTable.get(45401) + deleted);
                        return;
                    }
                    JSONObject obj = UploadStringToJSON.stringToJSON(result);
                    if (obj == null) {
                        faceFailure(StringTable.get(45399));
                        boolean deleted = FileUtil.deleteFile(filePath);
                        Log.e(StringTable.get(45400), StringTable.get(45402) + deleted);
                        return;
                    }
                    // 返回描述的resultToken
                    resultToken = obj.getString(StringTable.get(45403));
                    // resultToken is read from the parsed response; a missing key gives null,
                    // which still reaches faceSuccess.
                    Logcat.e(StringTable.get(45404), StringTable.get(45405) + resultToken);
                    boolean deleted = FileUtil.deleteFile(filePath);
                    Log.e(StringTable.get(45400), StringTable.get(45402) + deleted);

                    // The digest is taken over the same text that was uploaded, using the platform
                    // default charset for the bytes.
                    String md5 = MD5Util.generateSign(info.getHackParams().getBytes());
                    faceSuccess(bizToken, resultToken, md5);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (filePath != null) {
                        FileUtil.deleteFile(filePath);
                    }
                    faceFailure(e.getMessage());
                }
            }
        });
    }

    /**
     * The intent count is capped at 4. When an action list is given, the count becomes the number
     * of recognised names, and duplicates count twice. With no list, or none recognised, all four
     * codes are used and the capped count is kept.
     */
    private void initFromIntent() {
        // Defaults to 3 when the extra is absent; for example, an extra of 6 is cut to 4 below.
        actionCount = getIntent().getIntExtra(StringTable.get(72344), 3);
        if (actionCount > 4) {
            actionCount = 4;
        }
        List<String> tmpList = getIntent().getStringArrayListExtra(StringTable.get(72345));
        // 转换活体检测动作指令
        if (tmpList != null && !tmpList.isEmpty()) {
            int size = tmpList.size();
            for (int i = 0; i < size; i++) {
                Integer action = actionCodes.get(tmpList.get(i));
                if (action != null) {
                    actionList.add(action);
                }
            }
            if (!actionList.isEmpty()) {
                actionCount = actionList.size();
            }
        }
        if (actionList.isEmpty()) {
            actionList.add(16);
            actionList.add(2);
            actionList.add(4);
            actionList.add(8);
        }
        uploadUrl = ACConstants.getUpUrl();
        checkPermission();
    }

    /**
     * Each JSONArray element is turned into a string with String.valueOf, so [1, "x"] becomes
     * ["1", "x"]. A null array stores a null extra, which makes initFromIntent fall back to all
     * four codes.
     */
    public static void startCWForResult(Activity activity, int tag, JSONArray actionList, int requestCode) {
        Logcat.d(StringTable.get(72346) + activity + StringTable.get(72347) + tag + StringTable.get(72348) + actionList + StringTable.get(72349) + requestCode + StringTable.get(72350));
        Intent intent = new Intent(activity, FaceVerifyReadyActivity.class);
        intent.putExtra(StringTable.get(72351), tag);
        ArrayList<String> actions = null;
        if (actionList != null) {
            actions = new ArrayList<>();
            for (Object action : actionList) {
                actions.add(String.valueOf(action));
            }
        }
        intent.putStringArrayListExtra(StringTable.get(72352), actions);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts liveness at once when the camera permission is already granted; otherwise it waits
     * for the user to act on the popup.
     */
    public void checkPermission() {
        int checkpermission = ContextCompat.checkSelfPermission(this, StringTable.get(72353));
        boolean permission = checkpermission == PackageManager.PERMISSION_GRANTED;
        if (!permission) {
            showPermissionExplain();
        } else {
            startLive();
        }
    }

    @Override
    public void showProgressDialog() {
        // Returns early so that no dialog is attached to a window that is going away.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        // Hides any dialog that is showing before it is shown again, so the single instance is
        // reused.
        dismissProgressDialog();
        if (progressDialog == null) {
            progressDialog = LoadingGifProgressDialog.create(FaceVerifyReadyActivity.this, null, false);
        }
        progressDialog.show();
    }

    @Override
    public void dismissProgressDialog() {
        // Only dismisses while the activity is not finishing and the dialog is actually showing.
        if (progressDialog != null && progressDialog.isShowing()
                && !isFinishing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Can be called from any thread. The dialog is dismissed on the UI thread, and the result is
     * then posted through HandlerUtil with zero delay. An empty description is replaced by a
     * default message.
     */
    public void faceFailure(String errorDesc) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
            }
        });
        HandlerUtil.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                String message = TextUtils.isEmpty(errorDesc) ? StringTable.get(58376) : errorDesc;
                intent.putExtra(StringTable.get(58377), message);
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        }, 0L);
    }

    /**
     * Clears the upload params, then asks over RPC for a file token. A matching header code with a
     * body stores the token and starts the upload. A matching code with a null body returns with
     * no upload and no result. Any other code, or a transport failure, ends in faceFailure.
     */
    public void getFileToken(LiveInfo info) {
        uploadParams.clear();
        final BaseRequest request = RpcRequestModel.getFileToken();
        RpcTaskHelper.getInstance().performTask(request, JSONObjectResponseBean.class, new IResponseCallback<BaseResponseBean<JSONObject>>() {
            @Override
            public void onResponse(BaseResponseBean<JSONObject> result) {
                // A null header is treated the same as a wrong error code and ends in faceFailure.
                if (result.header != null && StringTable.get(45473).equals(result.header.errorCode)) {
                    // 获取返回数据
                    JSONObject tempObj = result.body;
                    if (tempObj != null) {
                        final String ID = StringTable.get(45474);
                        String fileToken = tempObj.getString(ID);
                        // 添加动态配置参数
                        uploadParams.put(StringTable.get(45475), StringTable.get(45476));
                        uploadParams.put(ID, fileToken);
                        uploadBestFace(info);
                    }
                    return;
                }
                faceFailure(StringTable.get(45477));
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                faceFailure(errorMessage);
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFromIntent();
    }

    /**
     * faceDone is reset for the new attempt. The config is built only on the first call and reused
     * afterwards, so the action list, count and locale from that first build stay in force. The
     * stage timeout is actionCount times 8, for example 3 actions give 24.
     */
    public void startLive() {
        faceDone = false;
        if (liveConfig == null) {
            liveConfig = new CwLiveConfig().licence(ACConstants.getFaceLiveLicence())
                    .packageLicence(ACConstants.getFaceLivePackageLicence()).flashType(2)
                    .locale(currentLocale()).actionList(actionList)
                    .actionCount(actionCount)
                    .actionStageTimeout(actionCount * 8)
                    .showSuccessResultPage(false).showFailResultPage(false)
                    .showReadyPage(false).imageCompressionRatio(70).hackMode(2)
                    .prepareStageTimeout(0)
                    .landscape(false, this).frontDetectCallback(frontDetectCallback).checkMultiFace(true).bottomTipsString(StringTable.get(72354)).hiddenWatermask(StringTable.get(72355)).playSound(false)
                    .resultPageCallback(new ResultPageCallback() {
                        @Override
                        public void onResultPageFinish(int result, int stage) {
                        }
                    }).faceStageCallback(new FaceStageCallback() {
                        @Override
                        public void onFaceStage(int stage, int actionItem) {

                        }
                    });
        }
        // Hands control to the SDK's live activity; the outcome returns through
        // frontDetectCallback.
        liveConfig.startActivty(FaceVerifyReadyActivity.this, LiveStartActivity.class);
    }

    /**
     * Called from the background upload thread, so the result intent is built and delivered on the
     * UI thread before finishing.
     */
    public void faceSuccess(final String bizToken, final String resultToken, final String md5sum) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.putExtra(StringTable.get(45562), bizToken);
                intent.putExtra(StringTable.get(45563), resultToken);
                intent.putExtra(StringTable.get(45564), md5sum);
                dismissProgressDialog();
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
