/*
 * Bridges three H5 actions to native face-capture screens and reports the outcomes back to the
 * page as JSON. handleEvent stores the event, bridge context and activity, then starts the video
 * screen, the feature-point verify screen (request code 1001 is reserved for action detection and
 * 1002 for feature-point verify), or, after a camera-permission check, the action-detection
 * screen. onGetResult receives the screen results through H5ActivityResultManager. A successful
 * action detection then runs a chained sequence: fetch a key and request id, then for each
 * captured image fetch a file token, encrypt and upload the image, and record its URL and MD5.
 * When the image list is empty, the collected beans go back in one result.
 */
package com.mobile.mbank.launcher.h5nebula.plugins;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.permission.RequestPermissionsResultCallback;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.activity.H5ActivityResultManager;
import com.alipay.mobile.nebula.activity.OnH5ActivityResult;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.bodintl.mbank.prd.R;
import com.mobile.mbank.common.api.dialog.LoadingGifProgressDialog;
import com.mobile.mbank.common.api.model.BaseResponseBean;
import com.mobile.mbank.common.api.model.HeaderBean;
import com.mobile.mbank.common.api.model.JSONObjectResponseBean;
import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.common.api.net.OkhttpHelper;
import com.mobile.mbank.common.api.net.RpcTaskHelper;
import com.mobile.mbank.common.api.net.interfaces.IResponseCallback;
import com.mobile.mbank.common.api.popupwindow.PermissionExplainPop;
import com.mobile.mbank.common.api.utils.FileUtil;
import com.mobile.mbank.common.api.utils.Logcat;
import com.mobile.mbank.common.api.utils.StringUtils;
import com.mobile.mbank.common.api.utils.UploadStringToJSON;
import com.mobile.mbank.h5service.api.JsApiChecker;
import com.mobile.mbank.launcher.activity.FaceVerifyReadyActivity;
import com.mobile.mbank.launcher.constant.ACConstants;
import com.mobile.mbank.launcher.model.FaceImageBean;
import com.mobile.mbank.launcher.rpc.RpcRequestModel;
import com.mobile.mbank.launcher.utils.BackgroundExecutor;
import com.mobile.mbank.launcher.utils.Des3Util;
import com.sensetime.bodhk.SenseResult;
import com.sensetime.interactive.ui.InteractiveActivity;
import com.sensetime.interactive.ui.InteractiveResultActivity;
import com.sensetime.interactive.ui.VideoActivity;

import app.scanner.StringTable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 人脸人像识别
 */
public class H5FaceRecognizeApiPlugin extends H5SimplePlugin implements OnH5ActivityResult, RequestPermissionsResultCallback  {

    /**
     * Taken from the latest event in handleEvent; startInteractive does nothing while it is null.
     */
    private Activity activity;
    /**
     * Replaced on every handleEvent, so a pending activity result is answered through whichever
     * context was stored last.
     */
    private H5BridgeContext bridgeContext;
    /**
     * Filled by the key response in onGetResult before the upload chain starts; each image is
     * encoded with it.
     */
    private String desKey;
    /**
     * Comes from the same key response and is returned with the uploaded image list in the final
     * result.
     */
    private String requestId;
    /**
     * Latest event; callbacks read its activity and params, so handleEvent must run before any of
     * them.
     */
    private H5Event event;

    /**
     * Filled in the constructor and handed to the event filter in onPrepare so the container
     * routes these actions here.
     */
    private final List<String> eventNames = new ArrayList<String>();
    /**
     * 用于做图片url的暂存
     * */
    private final List<FaceImageBean> imageBeans = new ArrayList<>();
    /**
     * 进度框
     * */
    private Dialog progressDialog;

    /**
     * 构造函数
     * */
    public H5FaceRecognizeApiPlugin() {
        eventNames.add(StringTable.get(71047));
        eventNames.add(StringTable.get(71048));
        eventNames.add(StringTable.get(71049));
    }

    /**
     * Static registration data: bundle, this class name, scope and three event names.
     */
    public static H5PluginConfig getConfig() {
        H5PluginConfig config = new H5PluginConfig();
        config.bundleName = StringTable.get(71050);
        config.className = H5FaceRecognizeApiPlugin.class.getName();
        config.scope =  StringTable.get(71051);
        config.setEvents(StringTable.get(71052));
        config.setEvents(StringTable.get(71053));
        config.setEvents(StringTable.get(71054));
        return config;
    }

    /**
     * Checks the camera permission through the package manager rather than requesting it directly.
     * If it is missing, the explanation popup is shown and launching resumes in
     * onRequestPermissionsResult instead. Otherwise the optional key parameter (null when there
     * are no params) is passed on. The screen is started with request code 1001, which onGetResult
     * matches.
     */
    private void startInteractive(H5Event event) {

        if (activity == null) {
            return;
        }
        PackageManager pm = activity.getPackageManager();
        String packageName = activity.getPackageName();
        int hasPermissionCamear = (pm.checkPermission(StringTable.get(71055), packageName));
        boolean hasPermission = hasPermissionCamear == PackageManager.PERMISSION_GRANTED;
        //如果 拍摄页没有相机权限
        if (!hasPermission) {
            showPermissionExplain();
            return;
        }
        JSONObject jsonObject = event.getParam();
        String onlineKey = null;
        if (jsonObject != null) {
            onlineKey = jsonObject.getString(StringTable.get(71056));
        }
        InteractiveActivity.startForResult(event.getActivity(), 1001, onlineKey);
    }

    /**
     * 返回失败的结果
     *
     * @param msg String 错误原因
     */
    private void sendFailureResult(String msg) {
        // The message sent is always the localized retry text, because msg is reassigned before it
        // is put.
        JSONObject result = new JSONObject();
        result.put(StringTable.get(71057), StringTable.get(71058));
        msg = StringUtils.getStringByLocale(event.getActivity(), R.string.facial_recognition_failed_please_try_again);
        result.put(StringTable.get(71059), msg);
        bridgeContext.sendBridgeResult(result);
        // Dismissing here also closes the loading dialog opened when a detection result arrives.
        dismissProgressDialog();
    }

    /**
     * 弹出权限说明popwindow
     */
    private void showPermissionExplain() {
        // A new popup is built on each call. Agreeing requests the camera permission with code
        // 1001. Through BaseFragmentActivity the answer comes back to this plugin's
        // onRequestPermissionsResult; a plain Activity receives it itself.
        permissionExplainPop = new PermissionExplainPop();
        permissionExplainPop.setClickListener(new PermissionExplainPop.ClickListener() {
            @Override
            public void agree() {
                String[] permissions = {StringTable.get(122450)};
                if (activity instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) activity).requestPermissions(permissions, 1001, H5FaceRecognizeApiPlugin.this);
                } else {
                    activity.requestPermissions(permissions, 1001);
                }
            }
        });
        permissionExplainPop.showDialog(activity);
        permissionExplainPop.setTitle(StringUtils.getStringByLocale(activity, R.string.permission_title));
        permissionExplainPop.setCameraVisiable();
    }

    private PermissionExplainPop permissionExplainPop;

    private void startFaceVerifyReady(H5Event event) {
        // getIntValue yields 0 when the key is absent; the type and the array are passed unchanged
        // to the verify screen under request code 1002.
        int verifyType=event.getParam().getIntValue(StringTable.get(71060));
        JSONArray jsonArray= event.getParam().getJSONArray(StringTable.get(71061));
        FaceVerifyReadyActivity.startCWForResult(event.getActivity(), verifyType,jsonArray,  1002);
    }

    /**
     * 图片上传到服务器
     * @param token String 文件标识
     * @param bitmapFilePaths List<String> 动作检测的图片存储路径
     */
    private void uploadImages(final String token, final List<String> bitmapFilePaths) {
        // Handles the head of the list on each call. For two paths, path 0 is encoded and uploaded
        // with token A and then removed, leaving one. getFileToken then fetches token B, and path
        // 1 is uploaded and removed, leaving zero. The empty-list call reaches the else branch,
        // which sends both beans.
        if (bitmapFilePaths.size() > 0) {
            String imgBase64 = "";
            try {
                // Encoding runs on the calling thread; only the encoded content is handed to the
                // background task.
                imgBase64 = Des3Util.encode(bitmapFilePaths.get(0), desKey);
            } catch (Exception e) {
                e.printStackTrace();
                // If encoding fails, a failure result is sent and the upload chain stops.
                sendFailureResult(e.getMessage());
                return;
            }
            final String content = imgBase64;
            final String uploadUrl = ACConstants.getUpUrl();
            final Map<String, String> params=new HashMap<>();
            params.put(StringTable.get(71063), StringTable.get(71064));
            params.put(StringTable.get(71065), token);
            // File and network work run on the background executor, so failure results and the
            // next getFileToken call are issued from that thread.
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        String imageName=StringTable.get(122435) +System.currentTimeMillis();
                        // The encoded content is written to a temporary file named with a
                        // timestamp suffix, then uploaded with the token in the form params.
                        String filePath=FileUtil.writeTxtJpgFile(content,imageName);
                        String result = OkhttpHelper.getInstance().uploadFile(uploadUrl,  params, StringTable.get(122436),  filePath);
                        // The temporary file is deleted right after the upload, before the
                        // response is examined.
                        boolean isFilesExits=FileUtil.isFileExits(filePath);
                        if (isFilesExits){
                            Log.e(StringTable.get(122438), StringTable.get(122437)+FileUtil.deleteFile(filePath));
                        }
                        if (!TextUtils.isEmpty(result)) {
                            // A response that cannot be parsed as JSON is reported as a failure
                            // and ends the chain.
                            JSONObject resultJson=UploadStringToJSON.stringToJSON(result);
                            if (resultJson==null){
                                sendFailureResult(StringTable.get(122439));
                                Log.e(StringTable.get(122438), StringTable.get(122437)+FileUtil.deleteFile(filePath));
                                return;
                            }
                            String fileUrl = resultJson.getString(StringTable.get(122440));
                            String imageMd5 = resultJson.getString(StringTable.get(122441));

                            Logcat.e(StringTable.get(122442),StringTable.get(122443)+fileUrl);
                            FaceImageBean faceImageBean = new FaceImageBean();
                            faceImageBean.setImageMd5(imageMd5);
                            faceImageBean.setImageUrl(fileUrl);
                            // Beans are appended in the same order as the paths, so result order
                            // matches capture order.
                            imageBeans.add(faceImageBean);
                            // Removing mutates the caller's list, which is the list held by the
                            // detection result.
                            bitmapFilePaths.remove(0);
                            if (bitmapFilePaths.size() > 0) {
                                getFileToken(bitmapFilePaths);
                            } else {
                                // The list is empty at this point, so the token argument is never
                                // read and the call only sends the final result.
                                uploadImages(StringTable.get(122444), bitmapFilePaths);
                            }
                        } else {
                            sendFailureResult(StringTable.get(122439));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        sendFailureResult(e.getMessage());
                    }
                }
            });
        } else {

            // Success result: status, the accumulated image beans, and the request id from the key
            // response.
            JSONObject result = new JSONObject();
            result.put(StringTable.get(71066), StringTable.get(71067));
            result.put(StringTable.get(71068), imageBeans);
            result.put(StringTable.get(71069), requestId);
            bridgeContext.sendBridgeResult(result);
            dismissProgressDialog();
        }
    }

    /**
     * 隐藏loading
     */
    public void dismissProgressDialog() {
        // The dialog is dismissed only while it is showing and its activity is not finishing.
        if (progressDialog != null && progressDialog.isShowing()) {
            if (!event.getActivity().isFinishing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * 请求文件和服务器交互标识
     */
    public void getFileToken(final List<String> bitmapFilePaths) {
        // Each call fetches a fresh token for the next upload. On success with a body, the token
        // goes to uploadImages. If the header code does not match, the header message is returned.
        // If the code matches but the body is null, nothing further is sent.
        BaseRequest faceFileTokenRequest = RpcRequestModel.getFileToken();
        RpcTaskHelper.getInstance().performTask(faceFileTokenRequest, JSONObjectResponseBean.class,
                new IResponseCallback<BaseResponseBean<JSONObject>>() {
                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        JSONObject result = new JSONObject();
                        result.put(StringTable.get(122413), StringTable.get(122414));
                        result.put(StringTable.get(122415), errMsg);
                        bridgeContext.sendBridgeResult(result);
                        dismissProgressDialog();
                    }

                    @Override
                    public void onResponse(BaseResponseBean<JSONObject> result) {
                        HeaderBean header = result.header;
                        if (header != null && StringTable.get(122416).equals(header.errorCode)) {
                            if (result.body != null) {
                                JSONObject jsonObject = result.body;
                                String token=jsonObject.getString(StringTable.get(122417));
                                uploadImages(token, bitmapFilePaths);
                            }
                        } else {
                            JSONObject result2 = new JSONObject();
                            result2.put(StringTable.get(122418), StringTable.get(122416));
                            // A missing header yields a null message.
                            result2.put(StringTable.get(122419), header != null ? header.errorMsg : null);
                            bridgeContext.sendBridgeResult(result2);
                        }
                    }
                });
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        this.bridgeContext = bridgeContext;
        this.event = event;
        activity = event.getActivity();
        String action = event.getAction();

        if (action.equals(StringTable.get(71070))) {
            // When the string parameter fails validation, the event is still reported as handled
            // and no screen is started.
            boolean cache = JsApiChecker.checkParamsValid(event.getParam(), bridgeContext, JsApiChecker.create().withString(StringTable.get(71073), false).build());
            if (cache == false) {
                return true;
            }
            String key = event.getParam().getString(StringTable.get(71074));

            VideoActivity.startForResult(event.getActivity(),  222, key);
        } else if (action.equals(StringTable.get(71071))) {
            startFaceVerifyReady(event);
        } else if (action.equals(StringTable.get(71072))) {
            //动作检测界面
            startInteractive(event);
        }
        // true is returned for every action, including ones matching none of the three branches.
        return true;
    }

    @Override
    public void onGetResult(int requestCode, int resultCode, Intent data) {
        // Null until the first handleEvent; results arriving earlier are ignored.
        if (bridgeContext == null) {
            return;
        }
        if (requestCode == 1001) {//动作检测返回结果
            final InteractiveResultActivity.Result result = SenseResult.getResult();
            // Only a result code of 100 starts the upload flow; anything else, including a null
            // result, sends a failure.
            if (result != null && result.resultCode == 100) {
                showProgressDialog();
                // Cleared so beans from an earlier run are not returned with this one.
                imageBeans.clear();
                BaseRequest encryptionRequest = RpcRequestModel.getKey();
                RpcTaskHelper.getInstance().
                        performTask(encryptionRequest, JSONObjectResponseBean.class,
                                new IResponseCallback<BaseResponseBean<JSONObject>>() {
                                    @Override
                                    public void onFailure(int errCode, String errMsg) {
                                        JSONObject result = new JSONObject();
                                        result.put(StringTable.get(122485), StringTable.get(122486));
                                        result.put(StringTable.get(122487), errMsg);
                                        bridgeContext.sendBridgeResult(result);
                                        dismissProgressDialog();
                                    }

                                    @Override
                                    public void onResponse(BaseResponseBean<JSONObject> response) {
                                        HeaderBean header = response.header;
                                        if (header != null && StringTable.get(122488).equals(header.errorCode)) {
                                            if (response.body != null) {
                                                JSONObject jsonObject = response.body;
                                                // Both values must be set before getFileToken, since
                                                // uploadImages and the final result read them.
                                                desKey = jsonObject.getString(StringTable.get(122489));
                                                requestId = jsonObject.getString(StringTable.get(122490));
                                                getFileToken(result.bitmapFilePaths);
                                            }
                                        } else {
                                            JSONObject result2 = new JSONObject();
                                            result2.put(StringTable.get(122491), StringTable.get(122488));
                                            result2.put(StringTable.get(122492), header != null ? header.errorMsg : null);
                                            bridgeContext.sendBridgeResult(result2);
                                        }
                                    }
                                });
            } else {
                sendFailureResult(StringTable.get(71075));
            }
        }else if (requestCode == 1002){//特征点识别后返回
            JSONObject jsonObject = new JSONObject();
            // On RESULT_OK, two string extras are copied. The first is stored under a different
            // result key; the second keeps its own key name. Otherwise a failure status is sent,
            // with the error extra only when data is present.
            if (resultCode == Activity.RESULT_OK) {
                jsonObject.put(StringTable.get(71076), StringTable.get(71077));
                String key = StringTable.get(71078);
                String firstExtra = data.getStringExtra(key);
                jsonObject.put(StringTable.get(71079), firstExtra);
                String key1 = StringTable.get(71080);
                String secondExtra = data.getStringExtra(key1);
                jsonObject.put(key1, secondExtra);

            } else {
                jsonObject.put(StringTable.get(71076), StringTable.get(71081));
                if (data != null){
                    String error = data.getStringExtra(StringTable.get(71082));
                    jsonObject.put(StringTable.get(71083), error);
                }
            }
            bridgeContext.sendBridgeResult(jsonObject);
        }

    }

    @Override
    public void onInitialize(H5CoreNode node) {
        super.onInitialize(node);
        // Registering lets the manager forward activity results to onGetResult; onRelease removes
        // the registration.
        H5ActivityResultManager.getInstance().put(this);
    }


    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.setEventsList(eventNames);
    }

    @Override
    public void onRelease() {
        super.onRelease();
        H5ActivityResultManager.getInstance().remove(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Matches the code used by the popup's agree handler.
        if (requestCode == 1001) {
            String permissionDenied = StringTable.get(71084);
            boolean needStop = false;
            // Only a denial of one specific permission sets needStop; denials of other permissions
            // are ignored.
            for (int i = 0; i < grantResults.length; ++i) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (permissions[i].equals(StringTable.get(71085))) {
                        permissionDenied += activity.getString(R.string.permission_no_camera);
                        needStop = true;
                    }
                }
            }
            if (needStop) {
                //被拒绝，停止服务
                if (!permissionDenied.isEmpty()) {
                    // sendFailureResult replaces the built message with its localized retry text.
                    sendFailureResult(permissionDenied);
                }
                return;
            }
            // Same launch as startInteractive, run once the permission has been granted.
            JSONObject jsonObject = event.getParam();
            String onlineKey = null;
            if (jsonObject != null) {
                onlineKey = jsonObject.getString(StringTable.get(71086));
            }
            InteractiveActivity.startForResult(event.getActivity(), 1001, onlineKey);
        }
    }


    public void showProgressDialog() {
        // Nothing is shown for a destroyed or finishing activity. Any visible dialog is dismissed
        // first, and the dialog is created once and reused afterwards.
        if (event.getActivity().isDestroyed() || event.getActivity().isFinishing()) {
            return;
        }
        dismissProgressDialog();

        if (progressDialog == null) {
            progressDialog = LoadingGifProgressDialog.create(
                    event.getActivity(), null, false);
        }
        progressDialog.show();
    }




}
