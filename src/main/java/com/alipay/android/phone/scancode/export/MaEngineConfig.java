/*
 * Builds a new mutable config map for the scan engine by merging two JSON-object strings and then
 * setting four fixed keys, the last one to the isMiniPlus flag.
 */
package com.alipay.android.phone.scancode.export;

import com.alipay.android.phone.scancode.export.util.Utilz;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Map;

/**
 * 扫码引擎配置
 *
 */
public class MaEngineConfig {
	public static Map<String, Object> getConfig(boolean isMiniPlus) {
		Map<String, Object> ret = new HashMap<String, Object>();
		ret.putAll(Utilz.jsonStringToMap(StringTable.get(61468)));
		// Later putAll and put calls replace earlier values when keys clash.
		ret.putAll(Utilz.jsonStringToMap(StringTable.get(61469)));
		ret.put(StringTable.get(61470), StringTable.get(61471));
		ret.put(StringTable.get(61472), StringTable.get(61473));
		ret.put(StringTable.get(61474), StringTable.get(61473));
		ret.put(StringTable.get(61475), isMiniPlus);

		return ret;
	}
}
