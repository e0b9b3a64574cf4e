/*
 * Limits coverage logging to one record per bundle name and scene per day. Last-record times are
 * kept both in memory and in private shared preferences, so the limit holds across restarts. The
 * constructor reloads the saved times, check logs the bundle's version once the window has passed,
 * and reset forgets the times of the listed bundles so they log again.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.monitor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseBehaveLogger;
import com.alipay.mobile.quinox.api.QuinoxAgent;
import com.alipay.mobile.quinox.bundle.Bundle;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * 场景覆盖率监测
 */
public class SceneCoverage {

	/**
	 * Maps each name-plus-scene key to the time of its last coverage log, in milliseconds.
	 */
	private Map<String, Long> mBundlesHasCheck = new ConcurrentHashMap<String, Long>();

	/**
	 * One editor is shared by every call. check saves with apply, and reset saves with commit.
	 */
	private SharedPreferences.Editor mEditor;

	@SuppressLint("CommitPrefEdits")
	public SceneCoverage(Context context) {
		SharedPreferences sp = context.getSharedPreferences(StringTable.lookup(58674), Context.MODE_PRIVATE);
		this.mEditor = sp.edit();
		Map<String, ?> all = sp.getAll();
		if (all != null && all.size() > 0) {
			Set<String> keys = all.keySet();
			for (String key : keys) {
				// Entries whose value is not a Long are skipped.
				if (all.get(key) instanceof Long) {
					mBundlesHasCheck.put(key, (Long) all.get(key));
				}
			}
		}
	}

	/**
	 * @param name 包名字
	 * @param scene
	 *            场景
	 */
	public void check(String name, String scene) {
		String key = name + StringTable.lookup(58675) + scene;
		Long record = mBundlesHasCheck.get(key);
		// The window must be strictly longer than 24 hours. A record at 10:00 blocks a call at
		// 09:59 the next day and allows one at 10:01.
		if (record == null || System.currentTimeMillis() - record > TimeUnit.DAYS.toMillis(1)) {
			// 每个场景每天只记录一次
			record = System.currentTimeMillis();
			mBundlesHasCheck.put(key, record);
			mEditor.putLong(key, record).apply();
			Bundle bundle = QuinoxAgent.getInstance().findBundleByName(name);
			Map<String, String> bundleInfo = new HashMap<String, String>();
			// When no bundle with that name is found, the version is null and the found flag
			// passed to the logger is false.
			bundleInfo.put(name, bundle != null ? bundle.getVersion() : null);
			DynamicReleaseBehaveLogger.writeCoverageLog(bundleInfo, bundle != null, StringTable.lookup(58676), scene);
		}
	}

	/**
	 * Forgets the recorded scene checks of the given bundles.
	 */
	public void reset(List<String> updateSuccess) {
		if (updateSuccess == null) {
			return;
		}
		for (String name : updateSuccess) {
			for (Iterator<String> iterator = mBundlesHasCheck.keySet().iterator(); iterator.hasNext();) {
				String key = iterator.next();
				// This matches every entry whose key starts with the bundle name followed by the
				// looked-up separator.
				if (key.startsWith(name + StringTable.lookup(58677))) {
					iterator.remove();
					mEditor.remove(key);
				}
			}
		}
		// commit writes synchronously and also saves any edits the shared editor still holds.
		mEditor.commit();
	}
}
