/*
 * Converts a JSON object string into a map of non-empty string values, and returns an empty map
 * instead of failing on bad input.
 */
package com.alipay.android.phone.scancode.export.util;

import android.text.TextUtils;

import com.alipay.mobile.bqcscanservice.Logger;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * tool for common
 * 
 */
public class Utilz {
	private static String TAG;

	static {
		StringTable.initStaticFields(Utilz.class, 3874);
	}

	/**
	 * json 字符串转为 map 结构
	 *
	 */
	public static final Map<String, String> jsonStringToMap(final String jsonStr) {
		Map<String, String> ret = new HashMap<String, String>();
		// Null or empty input skips parsing and returns the empty map, never null.
		if (!TextUtils.isEmpty(jsonStr)) {
			try {
				JSONObject obj = new JSONObject(jsonStr);
				Iterator<String> keys = obj.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					if (TextUtils.isEmpty(key)) {
						continue;
					}
					// With a null fallback plus the emptiness check, keys whose value is missing
					// or empty are dropped, and values such as numbers are stored as their text
					// form.
					String value = obj.optString(key, null);
					if (!TextUtils.isEmpty(value)) {
						ret.put(key, value);
					}
				}

			} catch (JSONException e) {
				Logger.e(TAG, e.getMessage());
			}
		}
		return ret;
	}
}
