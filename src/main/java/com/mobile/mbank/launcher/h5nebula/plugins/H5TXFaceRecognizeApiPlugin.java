/*
 * Bridges two H5 actions to native camera flows: one captures an ID card through the OCR SDK and
 * uploads the image, the other fetches a face-verification auth token. handleEvent stores the
 * event, activity and bridge context in fields, then handleCameraPermission starts the flow at
 * once when camera permission is held, or shows an explanation popup that requests it.
 * onRequestPermissionsResult then resumes the flow through handlePermissionError. The request
 * codes 9101 (OCR) and 9102 (face token) carry the choice of flow through that permission round
 * trip. Each flow ends by sending one JSON object through the stored bridge context, built by
 * sendOcrResult or sendResult, and onRelease tears down OCR state.
 */
package com.mobile.mbank.launcher.h5nebula.plugins;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.permission.RequestPermissionsResultCallback;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.bodintl.mbank.prd.R;
import com.mobile.mbank.common.api.callback.IUploadFileCallback;
import com.mobile.mbank.common.api.callback.IUploadGetTokenCallback;
import com.mobile.mbank.common.api.dialog.LoadingGifProgressDialog;
import com.mobile.mbank.common.api.popupwindow.PermissionExplainPop;
import com.mobile.mbank.common.api.utils.Base64ToFileUtils;
import com.mobile.mbank.common.api.utils.FileUploadRequestToken;
import com.mobile.mbank.common.api.utils.FileUploadRequestUpload;
import com.mobile.mbank.common.api.utils.ImageFileUtils;
import com.mobile.mbank.common.api.utils.StringUtils;
import com.mobile.mbank.common.api.utils.TencentHuiYanUtils;
import com.mobile.mbank.common.api.utils.TencentOcrUtils;
import com.tencent.could.huiyansdk.entity.HuiYanOsAuthResult;
import com.tencent.could.huiyansdk.overseas.HuiYanOsAuthCallBack;
import com.tencent.ocr.sdk.common.ISDKKitResultListener;
import com.tencent.ocr.sdk.common.ISdkOcrEntityResultListener;
import com.tencent.ocr.sdk.entity.IdCardOcrResult;
import com.tencent.ocr.sdk.entity.OcrProcessResult;

import app.scanner.StringTable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 腾讯云人脸验证与获取ocr的插件
 */
public class H5TXFaceRecognizeApiPlugin extends H5SimplePlugin implements RequestPermissionsResultCallback {

    public final static int REQUEST_CODE_HUIYAN_CAMERA = 0;
    public final static int REQUEST_CODE_OCR_CAMERA = 0;
    /**
     * Action names handed to the event filter in onPrepare, filled once in the constructor with
     * two StringTable entries.
     */
    private final List<String> eventNames = new ArrayList<>();
    private Dialog progressDialog;
    /**
     * The event, activity and bridgeContext fields are overwritten by every handleEvent call and
     * read later by permission and SDK callbacks. If a second call arrives before a callback
     * fires, that callback reports through the newer bridge context.
     */
    private H5Event event;
    private Activity activity;
    private H5BridgeContext bridgeContext;

    static {
        // Registers this class with StringTable before any lookup below; as a static initializer
        // it runs once, when the class is initialized, ahead of the constructor and getConfig.
        StringTable.register(H5TXFaceRecognizeApiPlugin.class, 3221);
    }

    public H5TXFaceRecognizeApiPlugin() {
        eventNames.add(StringTable.get(115830));
        eventNames.add(StringTable.get(115831));
    }

    /**
     * Builds the config that registers this plugin, with bundle, scope and events read from
     * StringTable and the class name taken from the class itself.
     */
    public static H5PluginConfig getConfig() {
        H5PluginConfig config = new H5PluginConfig();
        config.bundleName = StringTable.get(115833);
        config.className = H5TXFaceRecognizeApiPlugin.class.getName();
        config.scope = StringTable.get(115834);
        config.setEvents(StringTable.get(115835));
        config.setEvents(StringTable.get(115836));
        return config;
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        // Stored before dispatch because handlePermissionError, the popup listener and the SDK
        // callbacks read these fields rather than receiving them as arguments.
        this.event = event;
        this.activity = event.getActivity();
        this.bridgeContext = context;
        // 9101: ocr 相机权限请求码, 9102: 人脸验证相机权限请求码
        String action = event.getAction();
        if (action.equals(StringTable.get(115852))) {
            handleCameraPermission(event, 9101);
        } else if (action.equals(StringTable.get(115853))) {
            handleCameraPermission(event, 9102);
        }
        // Returns true for every action, including one that matches neither branch and so does
        // nothing.
        return true;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.setEventsList(eventNames);
    }

    @Override
    public void onRelease() {
        super.onRelease();
        // 释放OCR的一些数据
        TencentOcrUtils.destroy();
    }


    /**
     * If the camera permission is already granted, runs the flow chosen by requestCode
     * immediately; otherwise it defers to the explanation popup. With a null activity it returns
     * without sending any bridge result.
     */
    private void handleCameraPermission(H5Event event, int requestCode) {

        if (activity == null) {
            return;
        }
        // 判断是否已有相机权限
        PackageManager pm = activity.getPackageManager();
        final boolean permission = pm.checkPermission(StringTable.get(115832), activity.getPackageName()) == PackageManager.PERMISSION_GRANTED;

        if (permission) {
            if (requestCode == 9101) {
                // 执行ocr
                startIdCardOcr(event);
            } else if (requestCode == 9102) {
                // 获取人脸的授权码
                fetchAuthToken();
            }
        } else {
            // 权限说明
            showPermissionExplain(requestCode);
        }
    }

    /**
     * Only the popup's agree callback requests the permission, passing requestCode along so
     * onRequestPermissionsResult can pick the flow. A BaseFragmentActivity host gets this plugin
     * as the result callback; any other activity uses the platform requestPermissions, whose
     * result goes to that activity instead of this class.
     */
    private void showPermissionExplain(final int requestCode) {
        PermissionExplainPop popWindow = new PermissionExplainPop();
        popWindow.setClickListener(new PermissionExplainPop.ClickListener() {
            @Override
            public void agree() {
                String[] perms = new String[]{
                        StringTable.get(81644)
                };
                if (H5TXFaceRecognizeApiPlugin.this.activity instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) H5TXFaceRecognizeApiPlugin.this.activity)
                            .requestPermissions(perms, requestCode, H5TXFaceRecognizeApiPlugin.this);
                } else {
                    H5TXFaceRecognizeApiPlugin.this.activity.requestPermissions(perms, requestCode);
                }
            }
        });
        popWindow.showDialog(activity);
        popWindow.setTitle(StringUtils.getStringByLocale(activity, R.string.permission_title));
        popWindow.setCameraVisiable();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the two request codes issued by this plugin are handled; results for any other code
        // are ignored.
        if (requestCode == 9101 || requestCode == 9102) {
            String errorMsg = StringTable.get(115854);
            // Walks permissions and grantResults in parallel. If the camera entry was denied,
            // errorMsg becomes the localized no-camera string; other denials keep the initial
            // StringTable value.
            for (int i = 0; i < grantResults.length; i++) {
                //当用户同意权限的时候为 0否则为-1,相机权限没有允许时记录提示信息
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (permissions[i].equals(StringTable.get(115855))) {
                        errorMsg = activity.getString(R.string.permission_no_camera);
                    }
                }
            }
            handlePermissionError(requestCode, errorMsg);
        }
    }

    /**
     * Resumes the pending flow only when errorMsg is empty. A non-empty message ends the flow here
     * with no bridge result, and the OCR branch uses the stored event field.
     */
    private void handlePermissionError(int requestCode, String errorMsg) {
        if (TextUtils.isEmpty(errorMsg)) {
            if (requestCode == 9102) {
                // 获取人脸授权
                fetchAuthToken();
            } else if (requestCode == 9101) {
                // 开启ocr
                startIdCardOcr(event);
            }
        }
    }


    /**
     * The side defaults to front. When params exist, front is chosen only if the side value equals
     * the StringTable value, so a missing key (null) or any other value opens the back camera.
     * Both success paths go to uploadIdCardImage, while failures report at once through
     * sendOcrResult with the SDK message as the error text.
     */
    private void startIdCardOcr(H5Event event) {
        // 初始化ocr
        TencentOcrUtils.init(activity, new TencentOcrUtils.IinitSuccess() {
            @Override
            public void onInitSuccess() {
                JSONObject h5Param = event.getParam();
                boolean isFront = true;
                if (h5Param != null) {
                    String ocrSide = h5Param.getString(StringTable.get(81546));
                    isFront = StringTable.get(81547).equals(ocrSide);
                }
                if (isFront) {
                    // 打开正面的ocr相机
                    TencentOcrUtils.startIdCardFront(activity, new ISdkOcrEntityResultListener<IdCardOcrResult>() {
                        @Override
                        public void onProcessSucceed(IdCardOcrResult idCardOcrResult, OcrProcessResult ocrProcessResult) {
                            uploadIdCardImage(ocrProcessResult);
                        }

                        @Override
                        public void onProcessFailed(String s, String s1, OcrProcessResult ocrProcessResult) {
                            sendOcrResult(StringTable.get(43631), StringTable.get(43632), StringTable.get(43633), StringTable.get(43634), s1);

                        }
                    });
                } else {
                    // 打开反面的ocr相机
                    TencentOcrUtils.startIdCardBack(activity, new ISDKKitResultListener() {
                        @Override
                        public void onProcessFailed(String errorCode, String message, OcrProcessResult result) {
                            sendOcrResult(StringTable.get(43480), StringTable.get(43481), StringTable.get(43482), StringTable.get(43483), message);
                        }

                        @Override
                        public void onProcessSucceed(String result, OcrProcessResult ocrProcessResult) {
                            uploadIdCardImage(ocrProcessResult);
                        }
                    });
                }
            }
        });

    }

    /**
     * Writes the OCR image's base64 data to a temp file, obtains an upload token, then uploads
     * that file. Each callback reports through sendOcrResult, passing the base64 image, and then
     * deletes the temp file. If creating or writing the file throws, a result built only from
     * StringTable values is sent and no upload starts.
     */
    private void uploadIdCardImage(final OcrProcessResult ocrProcessResult) {
        try {
            File file = ImageFileUtils.createTmpFile(activity);
            Base64ToFileUtils.saveBase4ToFile(ocrProcessResult.getImageBase64Str(), file);
            // Captured as final so the nested token and upload callbacks can reach and delete the
            // file.
            final String absolutePath = file.getAbsolutePath();
            final String imageType = StringTable.get(81496);
            // 先获取token
            FileUploadRequestToken.getUploadIdImageFileToken(new IUploadGetTokenCallback() {
                @Override
                public void onGetToken(String token) {
                    // 上传图片到后台
                    FileUploadRequestUpload.upload(imageType, token, absolutePath, new IUploadFileCallback() {
                        @Override
                        public void onNetError() {
                            String imageBase64String = ocrProcessResult.getImageBase64Str();
                            sendOcrResult(StringTable.get(114864), StringTable.get(114865), StringTable.get(114866), imageBase64String, StringTable.get(114867));
                            // Deleted only after the result has been sent; the base64 string is
                            // re-read from the OCR result rather than from the file.
                            new File(absolutePath).delete();
                        }

                        @Override
                        public void onUploadSuccess(String imageUrl, String downloadErrorCode) {
                            String imageBase64String = ocrProcessResult.getImageBase64Str();
                            sendOcrResult(StringTable.get(114868), imageUrl, downloadErrorCode, imageBase64String, StringTable.get(114869));
                            new File(absolutePath).delete();
                        }
                    });
                }

                @Override
                public void onNetError() {
                    String imageBase64String = ocrProcessResult.getImageBase64Str();
                    sendOcrResult(StringTable.get(81497), StringTable.get(81498), StringTable.get(81499), imageBase64String, StringTable.get(81500));
                    new File(absolutePath).delete();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            sendOcrResult(StringTable.get(115847), StringTable.get(115848), StringTable.get(115849), StringTable.get(115850), StringTable.get(115851));
        }


    }

    /**
     * Both branches write the same four fields. errorMsg is added as a fifth field only when
     * status differs from the StringTable value compared here, and nothing is sent while
     * bridgeContext is null.
     */
    final void sendOcrResult(String status, String imageUrl, String imageCode, String imageBase64, String errorMsg) {
        JSONObject object = new JSONObject();
        if (StringTable.get(115841).equals(status)) {
            object.put(StringTable.get(115845), status);
            object.put(StringTable.get(115844), imageUrl);
            object.put(StringTable.get(115843), imageCode);
            object.put(StringTable.get(115842), imageBase64);
        } else {
            object.put(StringTable.get(115845), status);
            object.put(StringTable.get(115844), imageUrl);
            object.put(StringTable.get(115843), imageCode);
            object.put(StringTable.get(115842), imageBase64);
            object.put(StringTable.get(115846), errorMsg);
        }
        if (bridgeContext != null) {
            bridgeContext.sendBridgeResult(object);
        }
    }

    /**
     * A non-null SDK result with a non-empty token sends that token. A null result or empty token
     * sends a fixed StringTable message, and onFail forwards the SDK's second argument as the
     * message.
     */
    private void fetchAuthToken() {
        TencentHuiYanUtils.getTencentToken(new HuiYanOsAuthCallBack() {
            @Override
            public void onSuccess(HuiYanOsAuthResult huiYanOsAuthResult) {
                if (huiYanOsAuthResult != null && !TextUtils.isEmpty(huiYanOsAuthResult.token)) {
                    sendResult(StringTable.get(81868), huiYanOsAuthResult.token);
                } else {
                    sendResult(StringTable.get(81869), StringTable.get(81870));
                }
            }

            @Override
            public void onFail(int i, String s, String s1) {
                sendResult(StringTable.get(81867), s);
            }
        });
    }

    /**
     * The second argument goes under one key when status equals the StringTable value compared
     * here and under another key otherwise, so the same parameter carries either the token or a
     * message.
     */
    private void sendResult(String status, String token) {
        JSONObject object = new JSONObject();
        if (StringTable.get(115837).equals(status)) {
            object.put(StringTable.get(115838), status);
            object.put(StringTable.get(115839), token);
        } else {
            object.put(StringTable.get(115838), status);
            object.put(StringTable.get(115840), token);
        }
        if (bridgeContext != null) {
            bridgeContext.sendBridgeResult(object);
        }
    }

    /**
     * Needs handleEvent to have run first, since it reads the stored event's activity. It does
     * nothing for a destroyed or finishing activity, dismisses a showing dialog first, and creates
     * the dialog only once, reusing it afterwards.
     */
    public void showProgressDialog() {
        if (!event.getActivity().isDestroyed() && !event.getActivity().isFinishing()) {
            dismissProgressDialog();

            if (progressDialog == null) {
                progressDialog = LoadingGifProgressDialog.create(event.getActivity(), null, false);
            }

            progressDialog.show();
        }
    }

    /**
     * Dismisses only a dialog that exists and is showing, and only while the activity is not
     * finishing.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null
                && progressDialog.isShowing()
                && !event.getActivity().isFinishing()) {
            progressDialog.dismiss();
        }

    }

}
