/*
 * Uploads the captured identity-card image to a URL built from application metadata and reports
 * the server-assigned id to the handler. makeIDCardData builds the URL and a two-entry form map on
 * the calling thread, then passes the work to BackgroundExecutor. The runnable uploads the file at
 * OcrSDKManager.za_hk_idcard and unwraps the reply through jsonBody. It deletes the local image
 * only after an accepted reply, then sends what 2 with the id. An empty reply or a rejected body
 * sends what 7 with the localized retry text.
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

public class DSLRequest_IdUpload {

  public static final String PUBLIC_UPLOAD_PATH = null;

  /**
   * Joins the metadata value for a table key with a fixed table suffix. If the package lookup
   * throws NameNotFoundException, the error is logged and null is returned, and makeIDCardData
   * passes that null on as url.
   */
  public static String getUpUrl() {
    String upUrl = null;
    try {
      upUrl =
          Utils.getMetaData(
                  LauncherApplicationAgent.getInstance().getApplicationContext(),
                  StringTable.get(95813))
              + StringTable.get(95814);
    } catch (PackageManager.NameNotFoundException e) {
      MPLogger.print(StringTable.get(95815), e.fillInStackTrace());
    }
    return upUrl;
  }

  // Returns the body object when the header's return code matches, otherwise null.
  public static JSONObject jsonBody(String result) {
    JSONObject bodyObject = null;
    JSONObject resultObject;
    try {
      // A parse failure is caught and mapped to null, the same result callers get for a rejected
      // reply.
      resultObject = JSON.parseObject(result);
    } catch (RuntimeException e) {
      return null;
    }
    if (resultObject != null) {
      JSONObject headerObject = resultObject.getJSONObject(StringTable.get(95816));
      // This default is used only when the header object is absent, so a headerless reply is
      // judged against the default instead of failing outright.
      String returnCode = StringTable.get(95818);
      if (headerObject != null) {
        returnCode = headerObject.getString(StringTable.get(95817));
      }
      // The body is returned only on an exact, non-empty match; a different code or an empty
      // string leaves bodyObject null.
      if (!TextUtils.isEmpty(returnCode) && returnCode.equals(StringTable.get(95819))) {
        bodyObject = resultObject.getJSONObject(StringTable.get(95820));
      }
    }

    return bodyObject;
  }

  public static void makeIDCardData(
      final DSLHKIDActivity.YNET2Handler handler, final String path, final Activity activity) {
    // url and map are computed before the runnable is queued and are captured by it as final
    // locals.
    final String url = getUpUrl();
    final Map<String, String> map = new HashMap<String, String>();
    map.put(StringTable.get(95821), StringTable.get(95822));
    map.put(StringTable.get(95823), path);
    BackgroundExecutor.execute(
        new Runnable() {
          public void run() {
            MPLogger.verbose(StringTable.get(14561), StringTable.get(14562));
            String result =
                OkhttpHelper.getInstance()
                    .uploadFile(url, map, StringTable.get(14563), OcrSDKManager.za_hk_idcard);

            // An empty or null result means the upload gave no reply; the handler receives what 7
            // with the localized retry text.
            if (TextUtils.isEmpty(result)) {
              Message msg = new Message();
              msg.what = 7;
              msg.obj = StringUtils.getStringByLocale(activity, R.string.identity_failed_try_again);
              handler.sendMessage(msg);
              MPLogger.verbose(StringTable.get(14561), StringTable.get(14564));
              return;
            }
            JSONObject jsonObject = jsonBody(result);
            if (jsonObject == null) {
              MPLogger.verbose(StringTable.get(14561), StringTable.get(14565));
              Message msg = new Message();
              msg.what = 7;
              msg.obj = StringUtils.getStringByLocale(activity, R.string.identity_failed_try_again);
              handler.sendMessage(msg);
              return;
            }
            MPLogger.verbose(StringTable.get(14561), StringTable.get(14566));
            // The image is deleted only after the reply passes jsonBody, so after any failure the
            // file stays on disk.
            FileUtils.deleteFile(new File(OcrSDKManager.za_hk_idcard));
            // If the body lacks this key, id is null and is still sent as what 2.
            String id = jsonObject.getString(StringTable.get(14567));
            Message msg = new Message();
            msg.what = 2;
            msg.obj = id;
            handler.sendMessage(msg);
          }
        });
  }

  static {
    // Runs once when the class loads, so StringTable is initialised for this class before any
    // static method reads strings through it.
    StringTable.init(DSLRequest_IdUpload.class, 3650);
  }
}
