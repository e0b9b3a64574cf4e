/*
 * Uploads the recorded video to a URL built from application metadata and reports the returned key
 * to the handler. putVideo prepares the URL and form map on the calling thread and queues a
 * runnable on BackgroundExecutor. The runnable uploads the file at OcrSDKManager.mp4 and checks
 * the reply through jsonBody. On success it deletes the local file and sends what 6 with the key
 * inside a one-entry map. An empty reply or a rejected body sends what 7 with the localized retry
 * text.
 */
package com.vellalor.ocrdemo.ocr;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.vellalor.ocrdemo.R;
import com.vellalor.ocrdemo.ocr.manager.OcrSDKManager;
import com.vellalor.ocrdemo.ocr.util.FileUtils;
import com.mobile.mbank.common.api.net.OkhttpHelper;
import com.mobile.mbank.common.api.utils.BackgroundExecutor;
import com.mobile.mbank.common.api.utils.StringUtils;
import com.mobile.mbank.common.api.utils.Utils;
import com.mpaas.mas.adapter.api.MPLogger;

import app.scanner.StringTable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DSLRequest_videoUpload {

  public static final String PUBLIC_UPLOAD_PATH = null;

  /**
   * Appends a fixed suffix to a metadata value. If NameNotFoundException is thrown, the error is
   * logged and null is returned, and putVideo uses that null as url.
   */
  public static String getUpUrl() {
    String upUrl = null;
    try {
      upUrl =
          Utils.getMetaData(
                  LauncherApplicationAgent.getInstance().getApplicationContext(),
                  StringTable.get(35266))
              + StringTable.get(35267);
    } catch (PackageManager.NameNotFoundException e) {
      MPLogger.print(StringTable.get(35268), e.fillInStackTrace());
    }
    return upUrl;
  }

  // Returns the body object when the header's return code matches, otherwise null.
  public static JSONObject jsonBody(String result) {
    JSONObject bodyObject = null;
    JSONObject resultObject;
    try {
      // A parse failure is caught and returns null, the same signal as a rejected reply.
      resultObject = JSON.parseObject(result);
    } catch (RuntimeException e) {
      return null;
    }
    if (resultObject != null) {
      JSONObject headerObject = resultObject.getJSONObject(StringTable.get(35269));
      // This default applies only when the reply has no header object, so a headerless reply is
      // checked against it.
      String returnCode = StringTable.get(35271);
      if (headerObject != null) {
        returnCode = headerObject.getString(StringTable.get(35270));
      }
      // Only an exact, non-empty match with the expected code returns the body; otherwise the
      // result is null.
      if (!TextUtils.isEmpty(returnCode) && returnCode.equals(StringTable.get(35272))) {
        bodyObject = resultObject.getJSONObject(StringTable.get(35273));
      }
    }
    return bodyObject;
  }

  /**
   * Unlike the image uploads, the path comes first and the handler second.
   */
  public static void putVideo(
      final String path, final DSLHKIDActivity.YNET2Handler handler, final Activity activity) {
    final String url = getUpUrl();
    final Map<String, String> map = new HashMap<String, String>();
    map.put(StringTable.get(35274), StringTable.get(35275));
    map.put(StringTable.get(35276), path);
    BackgroundExecutor.execute(
        new Runnable() {
          public void run() {

            MPLogger.verbose(StringTable.get(107211), StringTable.get(107212));
            String result =
                OkhttpHelper.getInstance()
                    .uploadFile(url, map, StringTable.get(107213), OcrSDKManager.mp4);

            // An empty result sends what 7 without logging, unlike the image uploads.
            if (TextUtils.isEmpty(result)) {
              Message msg = new Message();
              msg.what = 7;
              msg.obj = StringUtils.getStringByLocale(activity, R.string.identity_failed_try_again);
              handler.sendMessage(msg);
              return;
            }
            JSONObject jsonObject = jsonBody(result);
            if (jsonObject == null) {
              Message msg = new Message();
              msg.what = 7;
              msg.obj = StringUtils.getStringByLocale(activity, R.string.identity_failed_try_again);
              handler.sendMessage(msg);
              return;
            }
            MPLogger.verbose(StringTable.get(107211), StringTable.get(107214));
            // The video file is deleted only after an accepted reply, so it stays on disk after
            // any failure.
            FileUtils.deleteFile(new File(OcrSDKManager.mp4));

            // key is null if the body lacks this field; it is still sent as what 6.
            String key = jsonObject.getString(StringTable.get(107215));
            Message msg = new Message();
            msg.what = 6;
            HashMap tokenMap = new HashMap();

            tokenMap.put(StringTable.get(107216), key);
            msg.obj = tokenMap;
            handler.sendMessage(msg);
          }
        });
  }

  static {
    // Initialises StringTable for this class at class load, before any static method reads strings
    // through it.
    StringTable.init(DSLRequest_videoUpload.class, 3442);
  }
}
