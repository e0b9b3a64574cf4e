package com.mpaas.mobile.rome.syncservice.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mpaas.mobile.rome.syncsdk.config.SyncConfig;
import com.mpaas.mobile.rome.syncsdk.util.SyncLogger;
import com.mpaas.mobile.rome.syncservice.sync.dispatch.SyncDispatcher;
import com.mpaas.mobile.rome.syncservice.sync.register.Biz.BizDimeEnum;
import com.mpaas.mobile.rome.syncservice.sync.register.BizRegistry;
import com.mpaas.mobile.rome.syncservice.util.SyncContext;

import app.scanner.M;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 同步点的持久化存储和内存缓存
 *  
 */

public class SyncStore {
	private static final String TAG = SyncDispatcher.class.getSimpleName();
	private volatile Context context;
	private volatile SharedPreferences preferences;
	// 所有放进去的对象都是 String
	// 为了方便起见,无论是int, long, float, boolean, and string都直接转string存
	// 同理.读取的时候也不做区分.读出来什么就是什么 - 所以要记得调用对应的convert方法处理,看内容是int.float还是什么
	private static final ConcurrentHashMap<String, String> memoryCache = new ConcurrentHashMap<String, String>();

	/**
	 * SyncContext must be initialized before the first getInstance call, because
	 * getSharedPreferences is called on its context here.
	 */
	private SyncStore() {
		this.context = SyncContext.getContext();
		this.preferences = context.getSharedPreferences(M.b(6068), Context.MODE_PRIVATE);
	}

	// 单例
	private static volatile SyncStore instance;

	/**
	 * Lazy singleton with double-checked locking; the volatile field ensures other threads see a
	 * fully constructed store.
	 */
	public static SyncStore getInstance() {
		if (instance == null) {
			synchronized (SyncStore.class) {
				if (instance == null) {
					instance = new SyncStore();
				}
			}
		}
		return instance;
	}

	/**
	 * 保存设备相关的数值
	 * 
	 * @param bizName
	 *            业务名
	 * @param value
	 *            保存值
	 */
	private void saveDeviceLong(String bizName, long value) {
		// String.valueOf turns a null bizName into "null", which then becomes part of the key.
		final String key = M.b(6069) + String.valueOf(bizName);
		putPref(key, String.valueOf(value));
	}

	/**
	 * 保存用户相关的数值，用户 ID 为空时不保存
	 * 
	 * @param userId
	 *            用户 ID
	 * @param bizName
	 *            业务名
	 * @param value
	 *            保存值
	 */
	private void saveUserLong(String userId, String bizName, long value) {
		// With an empty userId nothing is stored, and saveLong still returns the value as if it
		// had been saved.
		if (!TextUtils.isEmpty(userId)) {
			final String key = M.b(6070) + userId + M.b(6071) + bizName;
			putPref(key, String.valueOf(value));
		}
	}

	/**
	 * 读取设备相关的数值
	 * 
	 * @param bizName
	 *            业务名
	 * @return 保存的数值，没有则返回 0
	 */
	private long readDeviceLong(String bizName) {
		final String key = M.b(6072) + String.valueOf(bizName);
		String possibleLong = getPref(key);

		// Do not succeed > return value directly
		if (!TextUtils.isEmpty(possibleLong)) {
			return Long.parseLong(possibleLong);
		}
		// Fail > no choice but default value
		else {
			// A stored 0 and a missing key read the same way, as 0.
			return 0; // default value: 0
		}
	}

	/**
	 * 读取某一用户相关的数值
	 * 
	 * @return 保存的数值，用户为空或没有保存时返回 0
	 */
	private long readUserLong(String userId, String bizName) {
		// 用户为空的话,返回0
		if (TextUtils.isEmpty(userId)) {
			return 0;
		}

		final String key = M.b(6073) + userId + M.b(6074) + bizName;
		String possibleLong = getPref(key);

		// Do not succeed > return value directly
		if (!TextUtils.isEmpty(possibleLong)) {
			return Long.parseLong(possibleLong);
		}
		// Fail > no choice but default value
		else {
			return 0; // default value: 0
		}
	}

	/**
	 * 删除一个不需要的偏好
	 */
	private void removePref(String key) {
		try {
			if (preferences == null) {
				preferences = context.getSharedPreferences(M.b(6075), Context.MODE_PRIVATE);
			}
			preferences.edit().remove(key).apply();
			memoryCache.remove(key);

			SyncLogger.info(TAG, M.b(6076) + key + M.b(6077));
		} catch (Exception e) {
			SyncLogger.error(TAG, M.b(6078) + e + M.b(6079));
		}
	}

	/**
	 * 放一个偏好键值对进本地存储
	 * 
	 * @return true是成功，false是失败
	 */
	private boolean putPref(String key, String value) {
		try {
			if (preferences == null) {
				preferences = context.getSharedPreferences(M.b(6080), Context.MODE_PRIVATE);
			}
			// apply() writes to disk later, so the cache is updated right away and reads in this
			// process see the new value immediately.
			preferences.edit().putString(key, value).apply(); // apply() 异步写入，避免阻塞
			memoryCache.put(key, value);

			return true;
		} catch (Exception e) {
			SyncLogger.error(TAG, M.b(6081) + e + M.b(6082));
			return false;
		}
	}

	/**
	 * @return 返回 String 或 null; 判断时用 TextUtils.isEmpty(...) 为佳
	 */
	public final String getPref(String key) {
		// An empty cached value counts as a miss and falls through to the preferences file.
		String value = memoryCache.get(key);

		// memory cache hit; will not enter the db way
		if (!TextUtils.isEmpty(value)) {
			return value;
		}

		// memory cache miss; now it's db way started
		try {
			if (preferences == null) {
				preferences = context.getSharedPreferences(M.b(6087), Context.MODE_PRIVATE);
			}
			value = preferences.getString(key, null);
			// Missing keys are not cached, so each lookup of an absent key reads the preferences
			// again.
			if (value != null) {
				memoryCache.put(key, value);
			}
		} catch (Exception e) {
			SyncLogger.error(TAG, M.b(6088) + e + M.b(6089));
		}
		return value;
	}

	/**
	 * 根据key,返回同步点, 用户取当前用户
	 *
	 * @param key
	 *            业务名
	 * @return 同步点
	 */
	public final long getLong(String key) {
		return getLongForUser(key, null);
	}

	/**
	 * 根据userId和key,返回同步点<br>
	 * 同步点属于用户还是设备由{@link BizRegistry}决定
	 *
	 * @param key
	 *            业务名
	 * @param userId
	 *            用户 ID, 为空时取当前用户
	 * @return 同步点
	 */
	public final long getLongForUser(String key, String userId) {
		// 查询业务维度
		BizDimeEnum bizDime = BizRegistry.getInstance()
				.getBizType(key);
		if (BizDimeEnum.USER == bizDime) {
			// 取userid
			String uid = TextUtils.isEmpty(userId) ?
					SyncConfig.getInstance().getUserId() :
					userId;
			return readUserLong(uid, key);
		} else if (BizDimeEnum.DEVICE == bizDime) {
			return readDeviceLong(key);
		} else {
			SyncLogger.error(TAG, M.b(6085) + key + M.b(6086));

			// 优先保证用户
			long statueLong = readUserLong(TextUtils.isEmpty(userId) ? SyncConfig.getInstance()
					.getUserId() : userId, key);
			if (statueLong > 0) {
				return statueLong;
			}

			// 兜底读取设备同步点
			return readDeviceLong(key);
		}
	}

	public final void removeForBiz(String bizName, String userId) {
		// 查询业务维度
		BizDimeEnum bizDime = BizRegistry.getInstance()
				.getBizType(bizName);
		// A biz with an unknown dimension has nothing removed.
		if (bizDime == BizDimeEnum.DEVICE) {
			final String key = M.b(6094) + String.valueOf(bizName);
			removePref(key);
		} else if (bizDime == BizDimeEnum.USER) {
			final String key = M.b(6095) + userId + M.b(6096) + bizName;
			removePref(key);
		}
	}

	/**
	 * 清空所有同步点
	 */
	public final void clearAll() {
		// clear() drops every key in this preferences file, not only the keys written for sync
		// points. The cache is cleared after the preferences.
		try {
			if (preferences == null) {
				preferences = context.getSharedPreferences(M.b(6090), Context.MODE_PRIVATE);
			}
			preferences.edit().clear().apply();

			SyncLogger.info(TAG, M.b(6091));
		} catch (Exception e) {
			SyncLogger.error(TAG, M.b(6092) + e + M.b(6093));
		}
		memoryCache.clear();
	}

	/**
	 * 根据业务 ID 保存相应同步点。<br/> 若不指定用户，则默认当前用户。
	 *
	 * @param dataKey
	 *            业务名
	 * @param value
	 *            业务的同步点
	 * @param uid
	 *            同步点所属的用户
	 * @return 传入的同步点
	 */
	public final long saveLong(String dataKey, long value, String uid) {
		// 查询业务维度
		BizDimeEnum bizDime = BizRegistry.getInstance()
				.getBizType(dataKey);
		// If both uid and the current user are empty, nothing is stored. An unknown dimension is
		// only logged. In every case the passed value is returned.
		if (BizDimeEnum.USER == bizDime) {
			// 取userid
			String userId = TextUtils.isEmpty(uid) ?
					SyncConfig.getInstance().getUserId() :
					uid;
			saveUserLong(userId, dataKey, value);
		} else if (BizDimeEnum.DEVICE == bizDime) {
			saveDeviceLong(dataKey, value);
		} else {
			SyncLogger.error(TAG, M.b(6083) + dataKey + M.b(6084));
		}
		return value;
	}
}
