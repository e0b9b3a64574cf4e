/*
 * Uploads a local file on a background thread to a URL built from application metadata, and
 * reports the returned URL and file id to the callback. getUploadBaseUrl reads a domain from
 * metadata and appends a path. upload adds two request parameters, sends the file through
 * OkhttpHelper and reads the response with parseUploadResult. Any failure along the way becomes
 * onNetError, and every callback runs on the background thread.
 */
package com.mobile.mbank.common.api.utils;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.mobile.mbank.common.api.callback.IUploadFileCallback;
import com.mobile.mbank.common.api.net.OkhttpHelper;
import com.mpaas.mas.adapter.api.MPLogger;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Map;

public class FileUploadRequestUpload {

    public static final String PUBLIC_UPLOAD_PATH = null;
    static {
        // Loads this class's string table before any decode call in the class runs.
        StringTable.load(FileUploadRequestUpload.class, 2420);
    }

    /**
     * Returns null when the metadata lookup throws NameNotFoundException, and upload passes that
     * null base URL on unchanged.
     */
    private static String getUploadBaseUrl() {
        String requestUrl = null;
        String callUrl = StringTable.decode(21424);
        try {
            String uploadDomain = Utils.getMetaData(LauncherApplicationAgent.getInstance().getApplicationContext(), callUrl);
            requestUrl = uploadDomain + StringTable.decode(21425);
        } catch (PackageManager.NameNotFoundException e) {
            String TAG = StringTable.decode(21426);
            MPLogger.print(TAG,e.fillInStackTrace());
        }
        return requestUrl;
    }

    /**
     * Returns the data node only when the status code equals the success value, and null for an
     * unparsed root or any other code.
     */
    private static JSONObject parseUploadResult(String result) {
        JSONObject root = JSON.parseObject(result);
        if (root == null) {
            return null;
        }
        // 上传状态根
        JSONObject resultNode = root.getJSONObject(StringTable.decode(21427));
        // 上传状态
        String resultCode;
        if (resultNode != null) {
            resultCode = resultNode.getString(StringTable.decode(21428));
        } else {
            // A missing status node substitutes a default code, which the success comparison below
            // then judges.
            resultCode = StringTable.decode(21429);
        }
        if (!TextUtils.isEmpty(resultCode) && resultCode.equals(StringTable.decode(21430))) {
            return root.getJSONObject(StringTable.decode(21431));
        } else {
            return null;
        }
    }

    /**
     * 上传文件
     */
    public static void upload(final String bizRequestId, final String bizRequestLabel, final String filePath, final IUploadFileCallback callback) {
        // The base URL is resolved on the calling thread before the task is queued.
        final String baseUrl = getUploadBaseUrl();
        final Map<String, String> param = new HashMap<String, String>();
        param.put(StringTable.decode(21432), bizRequestId);
        param.put(StringTable.decode(21433), bizRequestLabel);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // With a null callback the task does nothing, not even the upload.
                    if (null != callback) {
                        String url = null;
                        String fileId = null;
                        try {
                            String result = OkhttpHelper.getInstance().uploadFile(baseUrl, param, StringTable.decode(116990), filePath);
                            // A null parse result makes the following getString throw, which the
                            // inner catch absorbs, leaving url null and leading to onNetError.
                            JSONObject jsonObject = parseUploadResult(result);
                            url = jsonObject.getString(StringTable.decode(116991));
                            fileId = jsonObject.getString(StringTable.decode(116992));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Success needs only a non-empty url; fileId may still be null.
                        if (!TextUtils.isEmpty(url)) {
                            callback.onUploadSuccess(url, fileId);
                        } else {
                            callback.onNetError();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != callback) {
                        callback.onNetError();
                    }
                }
            }
        });

    }
}
