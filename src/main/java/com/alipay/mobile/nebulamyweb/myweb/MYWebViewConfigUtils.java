/*
 * Reads switches and lists from fastjson config objects to decide whether a kernel feature applies
 * to an app or page. Each method returns a boolean: either a flag read through H5Utils.getBoolean
 * with a fixed default, or whether the appId or URL prefix appears in a JSON array. Keys are
 * resolved through StringTable. In the list checks, any exception is swallowed and the result is
 * false.
 */
package com.alipay.mobile.nebulamyweb.myweb;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.util.H5Utils;

import app.scanner.StringTable;

/**
 * SingleKernel 配置判断工具
 */
@MpaasClassInfo(BundleName="com-mpaas-nebula-nebulamyweb" , ExportJarName="unknown" , Level="product" , Product=":com-mpaas-nebula-nebulamyweb")
final class MYWebViewConfigUtils {
	/**
	 * 判断配置文件中内核开关是否开启，默认关闭
	 */
	static boolean judgeSingleKernelEnabled(JSONObject appConfig) {
        return H5Utils.getBoolean(appConfig, StringTable.get(70540), false);
	}

	/**
	 * 判断内核子进程开关是否开启，默认开启
	 */
	static boolean judgeSingleKernelSubProcessEnabled(JSONObject appConfig) {
		return H5Utils.getBoolean(appConfig, StringTable.get(70541), true);
	}

	/**
	 * 内核黑名单：appId 命中或 url 以列表中的前缀开头
	 */
	static boolean judgeSingleKernelBlackList(JSONObject appConfig, String appId, String url) {
        try {
        	// Read through H5Utils with a null default; an appId hit returns true before the URL
        	// list is looked at.
        	JSONArray appIdBlackList = H5Utils.getJSONArray(appConfig, StringTable.get(70538), null);
        	if (appIdBlackList != null) {
				if (appIdBlackList.contains(appId)) {
					return true;
				}
			}
        	
        	if (!TextUtils.isEmpty(url)) {
        		// Read directly from appConfig; if appConfig is null this throws, and the catch
        		// below turns that into false.
        		JSONArray urlBlackList = appConfig.getJSONArray(StringTable.get(70539));
        		if (urlBlackList == null) {
        			return false;
        		}
        		
        		int size = urlBlackList.size();
        		for (int i = 0; i < size; i++) {
        			String blackUrl = urlBlackList.getString(i);
        			if (url.startsWith(blackUrl)) {
        				return true;
        			}
        		}
        	}
		} catch (Throwable e) {
		}

		return false;
	}

	/**
	 * 判断 appId 是否在开启列表中
	 */
	static boolean judgeSingleStart(JSONObject featureConfig, String appId, String url) {
		if (featureConfig == null) {
			return false;
		}
		
		try {
			// The url argument is never used; only whether appId is in this array decides the
			// result.
			JSONArray startAppIds = featureConfig.getJSONArray(StringTable.get(70542));
			if (startAppIds != null) {
				if (startAppIds.contains(appId)) {
					return true;
				}
			}
		} catch (Throwable e) {
		}
		
		return false;
	}

	private MYWebViewConfigUtils() {}
}
