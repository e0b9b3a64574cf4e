/*
 * Uploads the captured face image to a URL taken from application metadata and reports the
 * returned key to the handler. putCardImage builds the URL and form map on the calling thread and
 * queues a runnable on BackgroundExecutor. The runnable uploads the file at
 * OcrSDKManager.za_hk_face and checks the reply through jsonBody. On success it deletes the local
 * image and sends what 4 with the key inside a one-entry map. An empty reply or a rejected body
 * sends what 7 with the localized retry text and leaves the file in place.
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

public class DSLRequest_avaterUpLoad {

  public static final String PUBLIC_UPLOAD_PATH = null;

  /**
   * Builds the URL from a metadata value plus a fixed suffix. If the package lookup throws
   * NameNotFoundException, the error is logged and null is returned, and putCardImage still uses
   * that null as url.
   */
  public static String getUpUrl() {
    String upUrl = null;
    try {
      upUrl =
          Utils.getMetaData(
                  LauncherApplicationAgent.getInstance().getApplicationContext(),
                  StringTable.get(106567))
              + StringTable.get(106568);
    } catch (PackageManager.NameNotFoundException e) {
      MPLogger.print(StringTable.get(106569), e.fillInStackTrace());
    }
    return upUrl;
  }

  // Returns the body object when the header's return code matches, otherwise null.
  public static JSONObject jsonBody(String result) {
    JSONObject bodyObject = null;
    JSONObject resultObject;
    try {
      // Unparseable text is caught and returns null, which callers cannot tell apart from a
      // rejected reply.
      resultObject = JSON.parseObject(result);
    } catch (RuntimeException e) {
      return null;
    }
    if (resultObject != null) {
      JSONObject headerObject = resultObject.getJSONObject(StringTable.get(106570));
      // This default code is used only if the reply has no header object.
      String returnCode = StringTable.get(106572);
      if (headerObject != null) {
        returnCode = headerObject.getString(StringTable.get(106571));
      }
      // Only a non-empty code that exactly equals the expected table value lets the body through;
      // anything else returns null.
      if (!TextUtils.isEmpty(returnCode) && returnCode.equals(StringTable.get(106573))) {
        bodyObject = resultObject.getJSONObject(StringTable.get(106574));
      }
    }

    return bodyObject;
  }

  public static void putCardImage(
      final DSLHKIDActivity.YNET2Handler handler, final String path, final Activity activity) {
    // url and map are built before the background task starts and are captured by the runnable.
    final String url = getUpUrl();
    final Map<String, String> map = new HashMap<String, String>();
    map.put(StringTable.get(106575), StringTable.get(106576));
    map.put(StringTable.get(106577), path);
    BackgroundExecutor.execute(
        new Runnable() {
          public void run() {

            MPLogger.verbose(StringTable.get(119070), StringTable.get(119071));
            String result =
                OkhttpHelper.getInstance()
                    .uploadFile(url, map, StringTable.get(119072), OcrSDKManager.za_hk_face);

            // No reply text from uploadFile means the upload failed; the handler gets what 7 with
            // the localized retry text.
            if (TextUtils.isEmpty(result)) {
              MPLogger.verbose(StringTable.get(119070), StringTable.get(119073));
              Message msg = new Message();
              msg.what = 7;
              msg.obj = StringUtils.getStringByLocale(activity, R.string.identity_failed_try_again);
              handler.sendMessage(msg);

              return;
            }
            JSONObject jsonObject = jsonBody(result);
            if (jsonObject == null) {
              MPLogger.verbose(StringTable.get(119070), StringTable.get(119074));
              Message msg = new Message();
              msg.what = 7;
              msg.obj = StringUtils.getStringByLocale(activity, R.string.identity_failed_try_again);
              handler.sendMessage(msg);
              return;
            }
            MPLogger.verbose(StringTable.get(119070), StringTable.get(119075));
            // The face image is deleted only after jsonBody accepts the reply, so failed uploads
            // leave the file on disk.
            FileUtils.deleteFile(new File(OcrSDKManager.za_hk_face));

            // key is null when the body lacks this field; it is still wrapped and sent as what 4.
            String key = jsonObject.getString(StringTable.get(119076));
            Message msg = new Message();
            msg.what = 4;
            HashMap tokenMap = new HashMap();

            tokenMap.put(StringTable.get(119077), key);
            msg.obj = tokenMap;
            handler.sendMessage(msg);
          }
        });
  }

  static {
    // Initialises StringTable for this class at class load, before any static method reads strings
    // through it.
    StringTable.init(DSLRequest_avaterUpLoad.class, 3791);
  }
}
