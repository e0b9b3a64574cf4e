/*
 * Lets an H5 page take a photo or pick images or documents, then uploads the chosen files over
 * HTTP and answers the page through the bridge. handleEvent stores the activity, event and bridge
 * context in fields. It then starts the camera (after a permission check), the system album
 * (single or multi) or a document picker. Results return through onGetResult by request code 11,
 * 12, 16 or 1552 and are routed to uploadSingleFile, uploadLocalFiles or uploadPhotos. These read
 * extra upload parameters from the stored event, show the shared loading dialog and upload off the
 * main thread. Answers go through whichever bridge context the latest handleEvent stored.
 */
package com.mobile.mbank.launcher.h5nebula.plugins;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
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
import com.alipay.mobile.nebula.util.H5Utils;
import com.bodintl.mbank.prd.R;
import com.mobile.mbank.common.api.Listener.OKHttpCallback;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.dialog.LoadingGifProgressDialog;
import com.mobile.mbank.common.api.net.OkhttpHelper;
import com.mobile.mbank.common.api.popupwindow.PermissionExplainPop;
import com.mobile.mbank.common.api.utils.CropUtils;
import com.mobile.mbank.common.api.utils.HandlerUtil;
import com.mobile.mbank.common.api.utils.ImageToBase64Util;
import com.mobile.mbank.common.api.utils.Logcat;
import com.mobile.mbank.common.api.utils.StreamUtils;
import com.mobile.mbank.common.api.utils.StringUtils;
import com.mobile.mbank.launcher.constant.ACConstants;
import com.mobile.mbank.launcher.utils.BackgroundExecutor;
import com.mobile.mbank.launcher.utils.Compressor;
import com.mobile.mbank.launcher.utils.SysAlbumUtils;

import app.scanner.StringTable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnH5ActivityResult so that H5ActivityResultManager can deliver picker and camera
 * results to onGetResult. All per-request state lives in instance fields, so one call's state is
 * replaced by the next.
 */
public class H5SelectPhotoViewApiPlugin extends H5SimplePlugin implements OnH5ActivityResult {
    /**
     * Filled with two actions by the constructor and handed to the event filter in onPrepare.
     */
    private final List<String> events = new ArrayList();
    /**
     * Created lazily by showLoading and reused for every later upload; closed only through
     * dismissLoadingDelayed.
     */
    private Dialog loadingDialog;
    /**
     * Created on the first missing-permission check and reused afterwards, keeping its agree
     * listener.
     */
    private PermissionExplainPop permissionExplainPop;
    /**
     * Set by openCamera. Its second element is the path that uploadSingleFile receives when
     * request code 11 returns OK. It keeps its previous value if opening the camera throws.
     */
    private Pair<Uri, String> cameraResult = null;

    /**
     * Prefix that buildResult puts in front of a non-null image string.
     */
    public static String base64Constants;
    /**
     * Reassigned on every handleEvent; used for dialogs, pickers, the content resolver and the
     * cache directory.
     */
    private BaseFragmentActivity activity;

    static {
        // Runs once when the class loads, so it precedes every StringTable.get call in getConfig,
        // the constructor and the other methods.
        StringTable.init(H5SelectPhotoViewApiPlugin.class, 4129);
    }

    /**
     * Describes the plugin for registration: bundle, this class name, scope and two events.
     */
    public static H5PluginConfig getConfig() {
        H5PluginConfig h5PluginConfig = new H5PluginConfig();
        h5PluginConfig.bundleName = StringTable.get(5663);
        h5PluginConfig.className = H5SelectPhotoViewApiPlugin.class.getName();
        h5PluginConfig.scope = StringTable.get(5664);
        h5PluginConfig.setEvents(StringTable.get(5665));
        h5PluginConfig.setEvents(StringTable.get(5666));
        return h5PluginConfig;
    }

    public H5SelectPhotoViewApiPlugin() {
        this.events.add(StringTable.get(5661));
        this.events.add(StringTable.get(5662));
    }

    /**
     * 构建通用的错误或成功返回结果
     * @param imageBase64 图片的Base64编码，如果没有图片则传null
     * @param msg 返回的消息描述
     * @param code 返回的状态码描述
     * @return 构建好的JSONObject对象
     */
    private JSONObject buildResult(String imageBase64, String msg, String code) {
        JSONObject resultData = new JSONObject();

        // The Base64 field is base64Constants followed by imageBase64, or empty when imageBase64
        // is null; every caller in this class passes null for it.
        resultData.put(StringTable.get(5667), code);
        resultData.put(StringTable.get(5668), msg);
        resultData.put(StringTable.get(5669), imageBase64 == null ? "" : base64Constants + imageBase64);
        return resultData;
    }

    /**
     * 检查权限并执行拍照逻辑
     * @param activity 当前的BaseFragmentActivity实例
     */
    private void takePhotoWithPermission(BaseFragmentActivity activity) {
        // A null activity returns without sending any bridge result.
        if (activity == null) return;

        PackageManager packageManager = activity.getPackageManager();
        String packageName = activity.getPackageName();
        // The permission state is read through PackageManager for this package. If it is not
        // granted, the explain popup appears and its agree button leads to requestCameraPermission
        // and then onPermissionsResult. If it is granted, the camera opens at once.
        int permissionStatus = packageManager.checkPermission(StringTable.get(5670), packageName);

        boolean isPermissionGranted = permissionStatus == PackageManager.PERMISSION_GRANTED;
        if (!isPermissionGranted) {
            showPermissionExplain();
        } else {
            openCamera(activity);
        }
    }

    /**
     * 压缩图片文件并返回压缩后的文件路径
     * @param file 需要压缩的图片文件
     * @return 压缩后的文件路径，如果压缩失败则返回备用值
     */
    private String compressImage(File file){
        String path;
        try {
            // Compressor writes a compressed copy and its path is returned. On any exception, a
            // fixed fallback string from StringTable is returned instead, so callers never receive
            // null.
            File compressedFile = new Compressor(activity).compressToFile(file);
            path = compressedFile.getAbsolutePath();
        } catch(Exception ex) {
            ex.printStackTrace();
            path = StringTable.get(5671);
        }
        return path;
    }

    /**
     * 显示权限说明弹窗
     * 如果权限说明弹窗不存在，则创建一个新的实例并设置点击监听器
     */
    private void showPermissionExplain() {
        // The listener is attached only when the popup is first created. Later calls reuse the
        // same popup and just show it again, resetting the title and camera section each time.
        if (permissionExplainPop == null) {
            permissionExplainPop = new PermissionExplainPop();
            permissionExplainPop.setClickListener(new PermissionExplainPop.ClickListener() {
                @Override
                public void agree() {
                    H5SelectPhotoViewApiPlugin.this.requestCameraPermission();
                }
            });
        }
        permissionExplainPop.showDialog(activity);
        permissionExplainPop.setTitle(StringUtils.getStringByLocale(activity, R.string.permission_title));
        permissionExplainPop.setCameraVisiable();
    }

    /**
     * 上传照片
     * @param params 待上传的文件列表，first为名称，second为复制出的文件
     * @param params1 上传照片时需要的其他参数
     * @param result 上传结果将被添加到此JSONObject中
     */
    private void uploadPhotos(List<Pair<String,File>> params, Map params1, JSONObject result){
        // Collects one entry per successful upload and is attached to the result only when more
        // than one file was selected.
        JSONArray files = new JSONArray();
        for(Pair<String,File> param:params){
            // A document whose copy failed is skipped; the others still upload.
            if (param == null) continue;
            OkhttpHelper httpHelper = OkhttpHelper.getInstance();
            // The URL is chosen per file from the login state: the private upload URL when logged
            // in, otherwise the public one.
            String uploadUrl = AppCache.getInstance().isLogin() ? ACConstants.getPrivateUpUrl():ACConstants.getUpUrl();
            // This overload returns the response body directly and so blocks the thread.
            // uploadPhotos is only started from BackgroundExecutor in onGetResult.
            String upLoad = httpHelper.uploadFile(uploadUrl, params1, StringTable.get(5672), param.second);
            if (!TextUtils.isEmpty(upLoad)) {
                // The body must contain the result object with a code equal to the success value.
                // Otherwise the file is silently left out of the files array.
                JSONObject jsonObject = JSON.parseObject(upLoad);
                if (jsonObject.containsKey(StringTable.get(5673))) {
                    JSONObject uploadObject = jsonObject.getJSONObject(StringTable.get(5673));
                    String resultCode = uploadObject.getString(StringTable.get(5674));
                    if (TextUtils.equals(StringTable.get(5675), resultCode)) {
                        JSONObject data = jsonObject.getJSONObject(StringTable.get(5676));
                        String url = data.getString(StringTable.get(5677));
                        // result is shared by every iteration, so these two keys end with the last
                        // successful file; files keeps every successful file.
                        result.put(StringTable.get(5678), url);
                        result.put(StringTable.get(5679), param.first);
                        files.add(new JSONObject().fluentPut(StringTable.get(5678), url).fluentPut(StringTable.get(5679), param.first));
                        /**
                         * 构建一个JSONObject，用于存储图片的Base64编码
                         */
                        try {
                            JSONObject imageObject = new JSONObject();
                            // Reads the whole temp file as Base64 and caches it in memory under
                            // the display name param.first. Two selected files with the same name
                            // share one cache key, so the later one overwrites the earlier.
                            imageObject.put(StringTable.get(5680), ImageToBase64Util.imageToBase64(param.second.getAbsolutePath()));
                            AppCache.getInstance().setH5MemoryCache(param.first,imageObject.toJSONString());
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }
        }
        // This method runs on a background thread, so the dismissal is posted to the UI thread;
        // the dialog then closes after a further 2-second delay.
        activity.runOnUiThread( ()->dismissLoadingDelayed());
        // Exactly one bridge result is sent, after the whole loop. A selection of several files
        // also carries them all in the files array. If no upload succeeded, it is still sent,
        // without the two keys.
        if (params.size() > 1) {
            result.put(StringTable.get(5694), files);
        }
        bridgeContext.sendBridgeResult(result);
    }

    /**
     * 启动选择页面，结果以请求码1552返回
     */
    private void openAlbum() {
        // Action, category, type, the two MIME types and the boolean extra all come from
        // StringTable. onGetResult handles both a single pick in getData and several picks in
        // ClipData for code 1552.
        Intent intent = new Intent(StringTable.get(5681));
        intent.addCategory(StringTable.get(5682));
        intent.setType(StringTable.get(5683));

        String[] mimeTypes = {StringTable.get(5684), StringTable.get(5685)};
        intent.putExtra(StringTable.get(5686), mimeTypes);
        intent.putExtra(StringTable.get(5687), true);
        activity.startActivityForResult(intent, 1552);
    }

    /**
     * 显示加载进度对话框
     * @param activity 调用该方法的Activity实例
     * @param msg 显示的加载信息
     */
    private void showLoading(Activity activity, String msg) {
        // The dialog is built once with the first message. Later calls only show it again, so a
        // different msg, such as the one passed for code 1552, is not applied once the dialog
        // exists.
        if (this.loadingDialog == null) {
            this.loadingDialog = LoadingGifProgressDialog.create(activity, msg, false);
        }
        this.loadingDialog.show();
    }

    /**
     * 调用系统摄像头拍照
     * @param activity 当前的BaseFragmentActivity实例
     */
    private void openCamera(BaseFragmentActivity activity) {
        try {
            // Starts the camera with a generated file name under request code 11. The returned
            // pair's second element is the photo path uploaded once the result arrives.
            cameraResult = SysAlbumUtils.openSysCamera(activity, CropUtils.genFileName(), 11);
        } catch (Exception e) {
            e.printStackTrace();
            if (bridgeContext != null) {
                String msg = StringTable.get(5689);
                JSONObject result = buildResult(null, msg, StringTable.get(5690));
                result.put(StringTable.get(5691), StringTable.get(5692));
                result.put(StringTable.get(5693), msg);
                bridgeContext.sendBridgeResult(result);
            }
        }
    }

    /**
     * 按照顺序上传照片，上传完毕后把结果发送给H5
     * @param mCount 当前上传的照片索引，起始从0开始
     * @param mList 待上传的照片本地路径列表
     * @param params1 上传照片时需要的其他参数
     * @param jsonArray 上传照片结果数组，最终将把上传成功的照片信息一起返回给H5
     */
    private void uploadPhotosSequentially(int mCount, List<String> mList, Map params1, JSONArray jsonArray) {
        // Base case of the chain. When the index reaches the list size, the dialog is scheduled to
        // close and one result holding every successful entry is sent.
        if (mCount >= mList.size()) {
            dismissLoadingDelayed();
            JSONObject result = new JSONObject();
            result.put(StringTable.get(5694), jsonArray);
            bridgeContext.sendBridgeResult(result);
            return;
        }

        // Example with three paths: index 0 uploads, and its callback (success or fail) starts
        // index 1, then index 2. Index 3 hits the base case, so uploads run strictly one after
        // another.
        File file = new File(mList.get(mCount));
        String filePath = compressImage(file);

        OkhttpHelper httpHelper = OkhttpHelper.getInstance();
        // Always uses the private upload URL, unlike uploadPhotos, which picks by login state.
        String uploadUrl = ACConstants.getPrivateUpUrl();

        OKHttpCallback okHttpCallback = new OKHttpCallback() {
            @Override
            public void onSuccess(String response) {
                String splitChar = StringTable.get(23340);
                String success = StringTable.get(23341);

                try {
                    JSONObject responseResult = JSON.parseObject(response);
                    JSONObject mresult = responseResult.getJSONObject(StringTable.get(23342));
                    String statusCode = mresult.getString(StringTable.get(23343));
                    boolean uploadSuccess = statusCode.equals(success);
                    /**
                     * 如果上传成功，则将上传结果转换为JSONObject，并添加到jsonArray中
                     */
                    if (uploadSuccess) {
                        JSONObject data = responseResult.getJSONObject(StringTable.get(23344));
                        String url = data.getString(StringTable.get(23345));

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put(StringTable.get(23346), url);
                        String fileName = filePath;
                        // The reported name is the text after the last splitChar in the compressed
                        // path; without one, the whole compressed path is reported.
                        if (filePath.contains(splitChar)) {
                            fileName = filePath.substring(filePath.lastIndexOf(splitChar) + 1);
                        }
                        jsonObject.put(StringTable.get(23347), fileName);
                        jsonObject.put(StringTable.get(23348), success);
                        jsonObject.put(StringTable.get(23349), StringTable.get(23350));

                        jsonArray.add(jsonObject);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // Runs in finally, so the chain advances even when the response cannot be
                    // parsed or lacks the expected objects.
                    uploadPhotosSequentially(mCount + 1, mList, params1, jsonArray);
                }
            }

            @Override
            public void onFail() {
                uploadPhotosSequentially(mCount + 1, mList, params1, jsonArray);
            }
        };
        // Asynchronous overload; the next step starts only from onSuccess or onFail.
        httpHelper.uploadFile(uploadUrl, params1, StringTable.get(5695), filePath, okHttpCallback);
    }

    private void uploadLocalFiles(List<String> mList) {
        // A null or empty list returns before the dialog is shown and sends no bridge result.
        if (mList == null || mList.size() == 0) {
            return;
        }
        showLoading(this.activity, this.activity.getString(R.string.hiht_uploading));
        Map params1 = new HashMap();
        // Reads the stored event, i.e. the one from the most recent handleEvent. Each of the two
        // fields falls back to a fixed StringTable value when empty.
        String firstValue = event.getParam().getString(StringTable.get(5696));
        if (TextUtils.isEmpty(firstValue)) {
            firstValue = StringTable.get(5697);
        }
        String secondValue = event.getParam().getString(StringTable.get(5698));
        if (TextUtils.isEmpty(secondValue)) {
            secondValue = StringTable.get(5699);
        }
        params1.put(StringTable.get(5696), firstValue);
        params1.put(StringTable.get(5700), secondValue);

        // Runs on a new thread because compressImage does file I/O before the first upload starts.
        Thread selectThread = new Thread(new Runnable() {
            @Override
            public void run() {
                uploadPhotosSequentially(0, mList, params1, new JSONArray());
            }
        });
        selectThread.start();
    }

    private void uploadSingleFile(final String filePath) {
        // Handles both the camera photo (code 11) and a single album pick (code 12).
        showLoading(this.activity, this.activity.getString(R.string.hiht_uploading));
        final Map params = new HashMap();
        String paramValue = event.getParam().getString(StringTable.get(5701));
        if (TextUtils.isEmpty(paramValue)) {
            paramValue = StringTable.get(5702);
        }

        // The second form field is always the same fixed value; only the first can come from the
        // page.
        String fixedValue = StringTable.get(5704);
        params.put(StringTable.get(5701), paramValue);
        params.put(StringTable.get(5703), fixedValue);

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Compression runs on the background executor. The compressed path is uploaded,
                // but the file name reported on success is taken from the original filePath.
                final String strAmrPath = H5SelectPhotoViewApiPlugin.this.compressImage(new File(filePath));
                OkhttpHelper.getInstance().uploadFile(ACConstants.getPrivateUpUrl(), params, StringTable.get(23381), strAmrPath, new OKHttpCallback() {
                    @Override
                    public void onFail() {
                        // A network failure sends two fixed keys and no files array.
                        H5SelectPhotoViewApiPlugin.this.dismissLoadingDelayed();

                        JSONObject result = new JSONObject();
                        result.put(StringTable.get(58211), StringTable.get(58212));
                        result.put(StringTable.get(58213), StringTable.get(58214));
                        H5SelectPhotoViewApiPlugin.this.bridgeContext.sendBridgeResult(result);
                    }

                    @Override
                    public void onSuccess(String jsonResult) {
                        String splitChar = StringTable.get(58215);
                        String path = StringTable.get(58216);
                        String success = StringTable.get(58217);
                        String key = StringTable.get(58218);
                        String resultStr = StringTable.get(58219);
                        String failSubCode = StringTable.get(58220);
                        String fail = StringTable.get(58221);
                        String filesKey = StringTable.get(58222);
                        String subCodeKey = StringTable.get(58223);
                        String codeKey = StringTable.get(58224);
                        JSONArray array;
                        try {
                            JSONObject parsejsonResult = JSON.parseObject(jsonResult);
                            // The dialog is scheduled to close as soon as parsing succeeds, before
                            // the result code is checked.
                            H5SelectPhotoViewApiPlugin.this.dismissLoadingDelayed();

                            // On success the page gets a one-element files array with the remote
                            // path, file name, code and sub-code.
                            if (parsejsonResult.getJSONObject(resultStr).getString(key).equals(success)) {
                                JSONObject jsonObject = new JSONObject();
                                JSONObject data = parsejsonResult.getJSONObject(StringTable.get(58225));
                                String strAmrPath = data.getString(StringTable.get(58226));

                                jsonObject.put(path, strAmrPath);
                                String fileName = filePath;
                                if (filePath.contains(splitChar)) {
                                    fileName = filePath.substring(filePath.lastIndexOf(splitChar) + 1);
                                }
                                jsonObject.put(StringTable.get(58227), fileName);
                                jsonObject.put(path, strAmrPath);
                                jsonObject.put(codeKey, success);
                                jsonObject.put(subCodeKey, StringTable.get(58228));
                                array = new JSONArray();
                                array.add(jsonObject);

                                JSONObject result = new JSONObject();
                                result.put(filesKey, array);
                                H5SelectPhotoViewApiPlugin.this.bridgeContext.sendBridgeResult(result);
                            } else {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put(codeKey, fail);
                                String subCode;
                                // On failure the sub-code is a dedicated value when the server
                                // code matches one specific value, and the generic failSubCode
                                // otherwise. Both cases keep the one-element files array shape.
                                if (parsejsonResult.getJSONObject(resultStr).getString(key).equals(StringTable.get(58229))) {
                                    subCode = StringTable.get(58230);
                                } else {
                                    subCode = failSubCode;
                                }
                                jsonObject.put(subCodeKey, subCode);
                                array = new JSONArray();
                                array.add(jsonObject);

                                JSONObject result = new JSONObject();
                                result.put(filesKey, array);
                                H5SelectPhotoViewApiPlugin.this.bridgeContext.sendBridgeResult(result);
                            }
                        } catch (Exception e) {
                            // Any parse error or missing object produces the same shape as the
                            // generic failure.
                            H5SelectPhotoViewApiPlugin.this.dismissLoadingDelayed();

                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put(codeKey, fail);
                            jsonObject.put(subCodeKey, failSubCode);

                            array = new JSONArray();
                            array.add(jsonObject);

                            JSONObject result = new JSONObject();
                            result.put(filesKey, array);
                            H5SelectPhotoViewApiPlugin.this.bridgeContext.sendBridgeResult(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * Copies a content URI into the app cache and returns the provider's display name with the
     * copy. It reads column 2 of the cursor's first row as the name. On IOException it returns
     * null, which uploadPhotos skips.
     */
    private Pair<String, File> copyUriToTempFile(Uri uri) {
        InputStream inputStream = null;
        Cursor cursor = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = activity.getContentResolver().openInputStream(uri);
            cursor = activity.getContentResolver().query(uri, null, null, null, null);
            cursor.moveToFirst();
            String fileName = cursor.getString(2);
            // The suffix is the last path segment of the name. A null name gives a null suffix,
            // for which File.createTempFile uses ".tmp".
            File tempFile = File.createTempFile(StringTable.get(5705), lastPathSegment(fileName), activity.getCacheDir());
            outputStream = new FileOutputStream(tempFile);
            byte[] bytes = new byte[1024];
            int byteread = 0;
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            while ((byteread = inputStream.read(bytes)) > 0) {
                outputStream.write(bytes, 0, byteread);
            }
            outputStream.flush();
            outputStream.close();
            inputStream.close();
            cursor.close();
            return new Pair<>(fileName, tempFile);
        } catch (IOException e) {
            Log.e(StringTable.get(5706), StringTable.get(5707), e);
            return null;
        } finally {
            // Closes everything again in finally, so the stream and cursor are released when an
            // exception leaves the try early.
            StreamUtils.safeClose(outputStream);
            StreamUtils.safeClose(inputStream);
            StreamUtils.safeClose(cursor);
        }
    }

    private static String lastPathSegment(String name) {
        // For example, "dir/a.pdf" becomes "a.pdf"; null stays null.
        return name == null ? null : new File(name).getName();
    }

    /**
     * Both fields are overwritten by each handleEvent and read later by asynchronous callbacks at
     * the moment they run.
     */
    H5BridgeContext bridgeContext;
    H5Event event;
    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        // Assumes the hosting activity is a BaseFragmentActivity; other activity types fail this
        // cast.
        activity = (BaseFragmentActivity)event.getActivity();
        this.bridgeContext = bridgeContext;
        this.event = event;
        String action = event.getAction();
        if (action.equals(StringTable.get(5708))) {
            // 设置最大照片数量为1
            JSONObject jsonObject = event.getParam();
            // These defaults apply only when the event has no params: one photo, camera source.
            int maxNumber = 1;

            // 设置源类型为相机
            String cameraSource = StringTable.get(5710);
            String sourceType = cameraSource;

            if (jsonObject != null) {
                // With params present, both values come from them. A missing source key gives
                // null, which does not equal cameraSource, so the album path is taken.
                maxNumber = H5Utils.getInt(jsonObject, StringTable.get(5711));
                sourceType = jsonObject.getString(StringTable.get(5712));

            }
            if (cameraSource.equals(sourceType)) {
                takePhotoWithPermission(this.activity);
            } else {
                // For example, maxNumber 3 opens the multi-select album under code 16, while 1 or
                // less opens single select under code 12.
                boolean isMulti = maxNumber > 1;
                SysAlbumUtils.openSysAlbum(this.activity, isMulti, isMulti ? 16 : 12);
            }
        } else if (action.equals(StringTable.get(5709))) {
            // The second action ignores params and opens the document picker (code 1552).
            openAlbum();
        }
        return true;
    }

    @Override
    public void onGetResult(int requestCode, int resultCode, Intent data) {
        Logcat.e(StringTable.get(5713),StringTable.get(5714));
        // Cancelled or failed results are ignored, and H5 receives no answer for them.
        if (resultCode == Activity.RESULT_OK) {
            // Request codes: 11 camera, 12 single album, 16 multi album, 1552 document picker; any
            // other code is ignored.
            if (requestCode == 11) {
                if (this.cameraResult != null) {
                    uploadSingleFile(this.cameraResult.second);
                }

            } else if (requestCode == 12) {
                if (data == null) {
                } else {
                    Uri uri = data.getData();
                    if (uri == null) {
                    } else {
                        // Copies the picked image into app storage and reports the path by
                        // callback. An empty path results in no upload and no answer.
                        SysAlbumUtils.copyUriToInner(this.activity, uri, new SysAlbumUtils.CopyUriResult() {
                            @Override
                            public void onResult(String picPath) {
                                if (!TextUtils.isEmpty(picPath)) {
                                    H5SelectPhotoViewApiPlugin.this.uploadSingleFile(picPath);
                                }
                            }
                        });
                    }
                }
            } else if (requestCode == 16) {
                // The multi-select variant takes the whole intent and returns a list of local
                // paths for sequential upload.
                SysAlbumUtils.copyUriToInner(this.activity, data, new SysAlbumUtils.CopyResult() {
                    @Override
                    public void onResult(List<String> photoList) {
                        if (photoList != null && photoList.size() > 0) {
                            H5SelectPhotoViewApiPlugin.this.uploadLocalFiles(photoList);
                        }
                    }
                });
            } else if (requestCode == 1552) {
                final List<Pair<String, File>> selectedFiles = new ArrayList<>();
                Uri uri = data.getData();
                // A failed copy adds null to the list. For example, a single pick whose copy fails
                // gives [null]: the list is not empty, so the dialog shows and uploadPhotos sends
                // a result without url or name.
                if (uri != null) {
                    // 用户选择了一个文件
                    selectedFiles.add(copyUriToTempFile(uri));
                } else if (data.getClipData() != null) {
                    // 用户选择了多个文件
                    ClipData clipData = data.getClipData();
                    // Each ClipData item is copied separately, in selection order.
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        uri = clipData.getItemAt(i).getUri();
                        selectedFiles.add(copyUriToTempFile(uri));
                    }
                }

                if (!selectedFiles.isEmpty()) {
                    // The loading message comes from StringTable, but it only takes effect if the
                    // dialog has not been created yet.
                    showLoading(H5SelectPhotoViewApiPlugin.this.activity, StringTable.get(5715));
                    Map params = new HashMap();
                    JSONObject dataObj = event.getParam();
                    // The second value is sent back under its own key, while the first is read
                    // under one key and sent under another. Each falls back to a fixed value when
                    // empty.
                    String firstValue = dataObj.getString(StringTable.get(5716));
                    String secondValue = dataObj.getString(StringTable.get(5717));
                    if (TextUtils.isEmpty(secondValue)) {
                        secondValue = StringTable.get(5718);
                    }
                    if (TextUtils.isEmpty(firstValue)) {
                        firstValue = StringTable.get(5719);
                    }
                    params.put(StringTable.get(5717), secondValue);
                    params.put(StringTable.get(5720), firstValue);
                    // Filled by uploadPhotos on the background executor and sent once the loop
                    // ends.
                    final JSONObject result = new JSONObject();
                    BackgroundExecutor.execute(() -> uploadPhotos(selectedFiles,params,result));
                }

            }
        }
    }

    @Override
    public void onInitialize(H5CoreNode node) {
        super.onInitialize(node);
        // Registers for activity results; onRelease removes the registration.
        H5ActivityResultManager.getInstance().put(this);
    }

    /**
     * Only request code 3068, used by requestCameraPermission, is handled. Any denied permission
     * stops the camera, and a denial of one specific permission also sends an error result. If
     * every permission is granted, or grantResults is empty, the camera opens.
     */
    public void onPermissionsResult(int resultCode, String[] strings, int[] grantResults) {
        if (resultCode == 3068) {
            int length = grantResults.length;
            boolean hasPermissionDismiss = false;

            for(int i = 0; i < length; ++i) {
                int grantResult = grantResults[i];
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    if (strings[i].equals(StringTable.get(5721))) {
                        String subCode = StringTable.get(5722);
                        JSONObject result = this.buildResult(null, subCode,StringTable.get(5723));
                        result.put(StringTable.get(5724), StringTable.get(5725));
                        result.put(StringTable.get(5726), subCode);
                        this.bridgeContext.sendBridgeResult(result);
                    }

                    hasPermissionDismiss = true;
                }
            }

            if (!hasPermissionDismiss) {
                openCamera(this.activity);
            }
        }

    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        // Limits this plugin to the two actions added in the constructor.
        filter.setEventsList(events);
    }

    @Override
    public void onRelease() {
        super.onRelease();
        // Stops activity-result delivery for this instance.
        H5ActivityResultManager.getInstance().remove(this);
    }

    /**
     * 延迟关闭加载对话框
     */
    private void dismissLoadingDelayed() {
        // Waits 2000 ms, then closes the dialog only if it exists and is still showing, so
        // repeated or late calls do nothing.
        HandlerUtil.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        },2000);
    }

    /**
     * 请求相机权限
     */
    private void requestCameraPermission() {
        // Uses request code 3068, which onPermissionsResult checks, and forwards the callback
        // there unchanged.
        activity.requestPermissions(new String[] {StringTable.get(5688)}, 3068, new RequestPermissionsResultCallback() {
            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                H5SelectPhotoViewApiPlugin.this.onPermissionsResult(requestCode, permissions, grantResults);
            }
        });
    }
}
