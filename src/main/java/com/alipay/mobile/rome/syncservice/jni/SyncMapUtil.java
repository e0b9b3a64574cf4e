/*
 * Converts a flat JSON object string into a String-to-String map for the native layer, reading
 * each top-level key with getString.
 */
package com.alipay.mobile.rome.syncservice.jni;

import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncMapUtil {
  public static Map<String, String> JsonToMap(String source) {
    Map<String, String> map = new HashMap<String, String>();
    try {
      JSONObject json = new JSONObject(source);
      Iterator<String> keys = json.keys();
      String key;
      while (keys.hasNext()) {
        key = keys.next();
        map.put(key, json.getString(key));
      }
    } catch (JSONException e) {
      String message = new StringBuilder().append(StringTable.get(128515)).append(e)
              .append(StringTable.get(128516)).toString();
      LogUtils.e(StringTable.get(128517), message);
      // On any parse or value error the partial map is dropped and null is returned, so callers
      // must check for null rather than an empty map.
      return null;
    }
    return map;
  }
}
