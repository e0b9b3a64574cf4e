/*
 * Lets the user view and replace their profile picture. On start it downloads the server copy and
 * shows it. If that fails it falls back to the Base64 copy stored in AppCache, and then to a
 * default drawable. An album pick (request 12) or a camera shot (request 11) is cropped (request
 * 14), and the crop result uploads croppedImagePath as a file. The path the upload returns is then
 * submitted through an RPC, and a successful submit downloads the picture again with isShowToast
 * set. cameraOutput and croppedImagePath carry state from starting the camera or cropper to its
 * result callback.
 */
package com.mobile.mbank.launcher.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.bodintl.mbank.prd.R;
import com.mobile.mbank.common.api.Listener.OKHttpCallback;
import com.mobile.mbank.common.api.activity.BasePresenterActivity;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.manager.UserLogoDownload;
import com.mobile.mbank.common.api.model.BaseResponseBean;
import com.mobile.mbank.common.api.model.JSONObjectResponseBean;
import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.common.api.net.OkhttpHelper;
import com.mobile.mbank.common.api.net.RpcTaskHelper;
import com.mobile.mbank.common.api.net.interfaces.IResponseCallback;
import com.mobile.mbank.common.api.popupwindow.PermissionExplainPop;
import com.mobile.mbank.common.api.presenter.BasePresenter;
import com.mobile.mbank.common.api.utils.CropUtils;
import com.mobile.mbank.common.api.utils.FileUtil;
import com.mobile.mbank.common.api.utils.Logcat;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.common.api.utils.StatusBarUtil;
import com.mobile.mbank.common.api.utils.ToastUtil;
import com.mobile.mbank.common.api.utils.UIHandler;
import com.mobile.mbank.common.api.utils.Utils;
import com.mobile.mbank.fixedtemplate.util.ProjectUtils;
import com.mobile.mbank.launcher.constant.ACConstants;
import com.mobile.mbank.launcher.rpc.RpcRequestModel;
import com.mobile.mbank.launcher.rpc.model.UserIconParam;
import com.mobile.mbank.launcher.utils.BackgroundExecutor;
import com.mobile.mbank.launcher.utils.BitmapCahche;
import com.mobile.mbank.launcher.utils.SysAlbumUtils;

import app.scanner.StringTable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.simple.eventbus.EventBus;

public class V3HeadImageActivity extends BasePresenterActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.tv_photo)
    TextView tvPhoto;
    @BindView(R.id.tv_camera)
    TextView tvCamera;


    /**
     * Set by openCamera: first is the Uri handed to the cropper in case 11, second a file path
     * used as the upload file when cropping leaves croppedImagePath empty.
     */
    private Pair<Uri, String> cameraOutput = null;
    /**
     * The file that case 14 of onActivityResult uploads; written on the main thread in case 11 and
     * on a background thread in cropGalleryImage, so it holds whatever the latest crop attempt
     * produced.
     */
    String croppedImagePath = null;

    /**
     * Replaced with a fresh popup on every call to showPermissionExplain.
     */
    private PermissionExplainPop permissionPop;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusColor(this,getResources().getColor(R.color.transparent));
        StatusBarUtil.setStatusBarDarkMode(getWindow(), true);
        setContentView(R.layout.activity_v3_head_image);
        // Binding must follow setContentView because it looks views up in the decor view, and init
        // must follow binding because it sets listeners on those views.
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; this screen makes its network calls directly.
        return null;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen and consumes the event; other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    public void init() {
        ivBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
        // Besides wiring the buttons, this also starts the first avatar download.
        initClickListeners();
    }


    //拍照获取头像
    private void openCamera(Activity activity) {
        // Checks the permission through PackageManager; if it is not granted, only the explanation
        // popup is shown, and its agree button requests the permission.
        if (activity == null) {
            return;
        }
        // 是否有权限
        boolean isGranted = false;
        PackageManager pkgManager = activity.getPackageManager();

        String hasPermission = StringTable.get(19186);
        String pkgName = activity.getPackageName();
        isGranted = pkgManager.checkPermission(hasPermission, pkgName) ==
                PackageManager.PERMISSION_GRANTED;

        if (!isGranted) {
            showPermissionExplain(activity);
        } else {
            // 11 is the request code handled by case 11 of onActivityResult, which reads the
            // returned Pair.
            String tempPath = StringTable.get(19187);
            // 11：拍照的请求码
            cameraOutput = SysAlbumUtils.openSysCamera(activity, tempPath,
                    11);
        }
    }

    /**
     * 下载服务端保存的头像
     */
    private void downloadUserLogo(Activity activity, boolean isShowToast) {
        // The URL is a manifest meta-data value plus a fixed suffix; isShowToast only controls
        // whether an EventBus event follows a successful display.
        String url = Utils.getMetaData(StringTable.get(19188)) + StringTable.get(19189);
        OkhttpHelper.getInstance().downloadFile(url, new OkhttpHelper.DownloadCallBack() {
            @Override
            public void downloadFailed() {
                // The failure callback can arrive after the screen is gone, so it only touches the
                // UI while the activity is neither finishing nor destroyed; showUserLogo falls
                // back to stored data if the value it gets is empty.
                if (activity != null && !activity.isFinishing()&&!activity.isDestroyed()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showUserLogo(StringTable.get(21150));
                        }
                    });
                }
            }

            @Override
            public void downloadSuccess(InputStream is, String path) {
                // The Base64 copy is stored under the user logo key before display, so later
                // fallbacks in showUserLogo can use it; an IOException is only logged and nothing
                // is shown.
                try {
                    final String logoBase64 = ProjectUtils.inputStreamToBase64(is);

                    AppCache.getInstance().putStorageData(UserLogoDownload.
                            getUserLogoKey(), logoBase64);
                    activity.runOnUiThread(() ->showLogoAndNotify(logoBase64, isShowToast));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // showUserLogo can throw when the text is not valid Base64, so the catch redraws using
            // another fixed value instead.
            private void showLogoAndNotify(String logoBase64, boolean isShowToast) {
                try {
                    showUserLogo(logoBase64);
                    if (isShowToast) {
                        // Posted only after a successful submitUserIcon, which is the only caller
                        // passing true.
                        EventBus.getDefault().post(StringTable.get(9646), StringTable.get(9647));
                    }
                } catch (Exception e) {
                    showUserLogo(StringTable.get(9648));
                    e.printStackTrace();
                }
            }

        });
    }


    /**
     * 绑定监听器
     */
    private void initClickListeners() {
        //1、 获取服务端头像
        downloadUserLogo(this, false);
        // 12 is the request code handled by case 12 of onActivityResult.
        tvPhoto.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                //打开系统相册获取头像，12：相册的请求码
                SysAlbumUtils.openSysAlbum(V3HeadImageActivity.this, false,
                        12);

            }
        });
        tvCamera.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                //拍照获取头像
                openCamera(V3HeadImageActivity.this);
            }
        });
        // Opens the static tips screen; nothing is returned from it.
        tvTips.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                startActivity(new Intent(V3HeadImageActivity.this, V3ImageTipsActivity.class));

            }
        });

    }


    /**
     * 权限说明提示框
     *
     * @param activity activity
     */
    private void showPermissionExplain(final Activity activity) {
        permissionPop = new PermissionExplainPop();
        // agree is the only route to the permission request; declining leaves the camera closed.
        permissionPop.setClickListener(new PermissionExplainPop.ClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void agree() {
                requestCameraPermission(activity);
            }
        });
        permissionPop.showDialog(activity);
        permissionPop.setTitle(getString(R.string.permission_title));
        permissionPop.setCameraVisiable();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestCameraPermission(Activity activity) {
        String[] permission =
                new String[]{StringTable.get(19190)};
        // 3033 is not one of the request codes this class's onActivityResult handles.
        int requestCode = 3033; // requestcode
        ActivityCompat.requestPermissions(activity, permission, requestCode);
    }


    /**
     * Shows the avatar from three sources in order: the given Base64, the stored Base64, then the
     * default drawable. Whatever is shown is also cached through UserLogoDownload. Only the
     * stored-copy branch catches decode errors, so invalid input in the first branch throws to the
     * caller. decodeByteArray returns null for bytes that are not an image, which clears the view
     * and caches null.
     */
    private void showUserLogo(String userLogoBase64) {
        if (!TextUtils.isEmpty(userLogoBase64)) {
            byte[] decode = Base64.decode(userLogoBase64, Base64.DEFAULT);
            Bitmap userLogoBitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
            ivImg.setImageBitmap(userLogoBitmap);
            //cache 缓存头像
            UserLogoDownload.cacheUserLogoBitmap(userLogoBitmap);
        } else {
            //本地存储的头像
            String userLogoBase64Local = AppCache.getInstance().
                    getStorageData(UserLogoDownload.getUserLogoKey());
            if (!TextUtils.isEmpty(userLogoBase64Local)) {
                try {
                    byte[] decode = Base64.decode(userLogoBase64Local, Base64.DEFAULT);
                    Bitmap userLogoBitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                    ivImg.setImageBitmap(userLogoBitmap);
                    UserLogoDownload.cacheUserLogoBitmap(userLogoBitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                //默认头像
                ivImg.setImageResource(R.drawable.ic_userimg_def);
                // Clears the cached bitmap so it matches the default picture on screen.
                UserLogoDownload.cacheUserLogoBitmap(null);
            }
        }

    }

    //提交服务端设置用户头像接口
    private void submitUserIcon(final String tmpImgPath) {
        // tmpImgPath is the server-side path returned by the upload, placed into the request body
        // as headImgPath.
        BaseRequest request = RpcRequestModel.setUserIcon();
        ((UserIconParam) request._requestBody).bodyData.headImgPath = tmpImgPath;

        RpcTaskHelper.getInstance().performTask(request, JSONObjectResponseBean.class, new IResponseCallback<BaseResponseBean<JSONObject>>() {
            @Override
            public void onFailure(int i, String s) {
                FileUtil.deleteFile(tmpImgPath);
                ToastUtil.showToastWithIcon(V3HeadImageActivity.this
                        , 4, s, true);
            }

            @Override
            public void onResponse(BaseResponseBean<JSONObject> httpresult) {
                if (httpresult.header != null) {
                    String errorCode = httpresult.header.errorCode;
                    // A matching error code with a non-null body reloads the avatar and notifies.
                    // A match with a null body shows nothing. A mismatch or a missing header shows
                    // the failure toast.
                    if (StringTable.get(9584).equals(errorCode)) {
                        // 成功
                        if (httpresult.body != null) {
                            downloadUserLogo(V3HeadImageActivity.this, true);
                        }
                    } else {
                        ToastUtil.showToastWithIcon(V3HeadImageActivity.this,
                                4
                                , getString(R.string.hiht_usericon_settingfail), true);
                    }
                } else {
                    ToastUtil.showToastWithIcon(V3HeadImageActivity.this,
                            4
                            , getString(R.string.hiht_usericon_settingfail), true);
                }
                FileUtil.deleteFile(tmpImgPath);
            }
        });
    }


    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values. For
        // example, 10dp at density 1.5 gives 15 + 0.5 = 15.5, so the result is 15; 48dp at density
        // 2.75 gives 132.5, so the result is 132.
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * 裁剪相册照片
     */
    private void cropGalleryImage(Uri mUri) {
        // Runs off the main thread. The content Uri is copied into an app cache file first, so the
        // cropper gets a File this app can read. If the copy fails, the method returns silently.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                //将权限的uri图片 copy一份到 自己权限的路径下
                final String outputFilePath = CropUtils.getCacheTempImgPath(V3HeadImageActivity.this);
                try {
                    FileUtil.
                            copyFileUsingChannel(getContentResolver().openInputStream(mUri)
                                    , new File(outputFilePath));
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }

                try {
                    // If the cropper throws, the uncropped copy becomes the upload file and case
                    // 14 is entered directly on the UI thread. isFinishing is checked again inside
                    // the Runnable because the activity may finish before it runs.
                    croppedImagePath = CropUtils.getInstance()
                            .cropPicture(V3HeadImageActivity.this, new File(outputFilePath)
                                    , 14);
                } catch (Exception e) {
                    e.printStackTrace();
                    croppedImagePath = outputFilePath;
                    if (!isFinishing()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing()) {
                                    onActivityResult(14
                                            , RESULT_OK, null);
                                }
                            }
                        });

                    }
                }
            }

        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 11, 12 and 14 match the request codes passed to the camera, the album and
        // cropPicture above.
        switch (requestCode) {
            case 12://相册取头像
                // resultCode is not checked here; a pick without data or a Uri does nothing.
                if (data != null && data.getData() != null) {
                    Uri uriSysResult = data.getData();
                    cropGalleryImage(uriSysResult);
                }
                break;
            case 11:// 直接拍照取头像
                if (resultCode != RESULT_CANCELED && cameraOutput != null) {
                    // 裁剪照片
                    try {

                        croppedImagePath = CropUtils.getInstance()
                                .cropPicture(this, cameraOutput.first, 14);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 裁剪照片失败，裁剪内容为空
                    if (TextUtils.isEmpty(croppedImagePath) && !TextUtils.isEmpty(cameraOutput.second)) {
                        croppedImagePath = cameraOutput.second;
                        onActivityResult(14, RESULT_OK, null);
                    }
                }
                break;
            // A cancelled crop is ignored; data is not read here and the upload always uses
            // croppedImagePath.
            case 14:// 裁剪完成图片回调接口，图片上传
                if (resultCode == RESULT_CANCELED) {
                    break;
                }
                // 上传文件
                String priFileUrl = ACConstants.getPrivateUpUrl();
                Map<String, String> mapParam = new HashMap<String, String>();
                mapParam.put(StringTable.get(19191)
                        , StringTable.get(19192));
                OkhttpHelper.getInstance().uploadFile(priFileUrl, mapParam,
                        StringTable.get(19193), croppedImagePath, new OKHttpCallback() {


                            @Override
                            public void onSuccess(String retStr) {
                                Logcat.e(StringTable.get(9536) + retStr);
                                final String tmpurl;
                                final String result;
                                try {
                                    // result and tmpurl come from two nested objects. A missing
                                    // key raises JSONException, which is only logged, so no toast
                                    // or submit follows.
                                    org.json.JSONObject jsonObject = new org.json.JSONObject(retStr);
                                    result = jsonObject.getJSONObject(StringTable.get(9537)).
                                            getString(StringTable.get(9538));
                                    tmpurl = jsonObject.getJSONObject(StringTable.get(9539)).
                                            getString(StringTable.get(9540));
                                    try {
                                        // The cropped image is stored as the local Base64 avatar
                                        // before result is checked. decodeFile gives null for an
                                        // unreadable file, and any error here is swallowed so the
                                        // result check still runs.
                                        String userlogobase64 = BitmapCahche.bitmapToBase64(BitmapFactory.decodeFile(croppedImagePath));
                                        AppCache.getInstance().putStorageData(UserLogoDownload.
                                                getUserLogoKey(), userlogobase64);
                                    } catch (Exception e) {
                                        e.printStackTrace();

                                    }
                                    if (StringTable.get(9541).equals(result)) {
                                        submitUserIcon(tmpurl);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFail() {
                                // The failure toast is posted through UIHandler rather than shown
                                // directly from the callback.
                                UIHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showToastWithIcon(V3HeadImageActivity.this,
                                                4
                                                , getString(R.string.hiht_pic_savefail), true);
                                    }
                                });
                            }
                        });
                break;
        }
    }
}
