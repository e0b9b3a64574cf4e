/*
 * Holds the sync SDK's configuration as static state, filled by initConfig from the JSON string
 * that EnvConfigHelper.fetchSyncCfg returns. initConfig reads a few keys itself and passes the
 * parsed object to apply/parse helpers, each of which sets one group of fields. Many getters call
 * initConfig lazily when the cached JSON string, or their own field, is still empty or null; the
 * rest only return what an earlier load left. Several switches are decided per device through
 * MiscUtils.grayscaleUtdid with the device id. Separately, monitor and clearMonitorRecord keep a
 * per-point counter and first-event time in SharedPreferences, to report a point that fires too
 * often within one day.
 */
package com.alipay.mobile.rome.syncsdk;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.mobile.common.transport.TransportStrategy;
import com.alipay.mobile.common.transport.utils.MiscUtils;
import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.transport.shortlink.SyncShortLinkModeManager;
import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncsdk.util.EnvConfigHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.util.MonitorSyncLink;
import com.alipay.mobile.rome.syncsdk.util.SyncExecuteTask;
import com.alipay.mobile.rome.syncsdk.zlink2.LongLinkManager2;

import app.scanner.M;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncConfigStrategy {

	static {
		M.a(SyncConfigStrategy.class, 1588);
	}
	
	/**
	 * Set only by applyTransportConfig and tested in isNoNeedShortLink; null until a config has
	 * been applied.
	 */
	private static String shortLinkMode;
	private static int wifiPollingInterval; //wifi 状态短连接轮询间隔
    private static int mobilePollingInterval; //mobile 状态短连接轮询间隔
	private static String recordLogMode;
	/**
	 * Raw config text, and the emptiness test most getters use to decide whether to load. If the
	 * fetch keeps returning empty, each such getter call runs initConfig again.
	 */
	private static String syncConfigJson; 
	/**
	 * Null means no config has carried the key yet; isUpWithBizType then answers true.
	 */
	private static Integer upBizType;
	private static Integer responseBizType;  //是否解析下行数据biz type
	/**
	 * Starts with two built-in entries and is replaced as a whole, never merged, when the config
	 * holds a non-empty list.
	 */
	private static List<String> supportBizTypes = new ArrayList<String>();

	static {
		supportBizTypes.add(M.b(40139));
		supportBizTypes.add(M.b(40140));
	}
	
	private static final AtomicBoolean compensationSwitch = new AtomicBoolean(true); //补偿开关
	private static final AtomicBoolean reportRecordCountSwitch = new AtomicBoolean(true);
	/**
	 * Same 200 that applyReportRecordCount falls back to, so a config without the key restores
	 * this value.
	 */
	private static int reportRecordCount = 200;

    private static String syncInfoStrategy = M.b(40141);
    /**
     * Starts equal to syncInfoStrategy; both are overwritten only when initConfig reads both keys.
     */
    private static String syncMsgStrategy = syncInfoStrategy;

    private static final AtomicBoolean cppSdkEnabled = new AtomicBoolean(false); //cpp sdk
    private static final AtomicBoolean cppSdkForceEnabled = new AtomicBoolean(false); //是否强制在非主端启动cppsdk

    /**
     * isUpWithBizType and isResponseWithBizType answer true only for a configured value equal to
     * 1; a configured 0 or 2 gives false.
     */
    private static final Integer defaultUpBizType = 1;  
    private static final Integer defaultResponseBizType = defaultUpBizType;
    /**
     * Empty means not configured, so forceUpWithBizTypes reloads on every call while it stays
     * empty.
     */
    private static String[] forceUpBizTypes = new String[]{};
	
    private static Integer bizStatisticsSwitch = null;
	/**
	 * Without the key after loading, the answer is true; once set, only the value 1 gives true, so
	 * a configured 0 or 2 turns statistics off.
	 */
	public static boolean isBizStatisticsSwitch() {
		if (bizStatisticsSwitch == null) {
			initConfig();
			if (bizStatisticsSwitch == null) {
				return true;
			}
		}
		return bizStatisticsSwitch == 1 ? true : false;   //默认开启监控
	}
    
	public static final String LOG_MONITOR = null;
	public static final String LOG_DIAGNOSE = null;
	
	public static final boolean DEFAULT_DYNAMIC_BIZ_CONFIG_SWITCH = false;
	/**
	 * 动态上下文：插件是否注册biz type补偿开关，默认开启
	 */
	private static final AtomicBoolean dynamicBizConfigSwitch = new AtomicBoolean(true);
	
    private static final AtomicBoolean onlyToLinkSwitch = new AtomicBoolean(true);
    private static final AtomicBoolean dispatchHoldOnSwitch = new AtomicBoolean(false);
    /**
     * Holds the first answer of isEnabledDispatchHoldOn; later reloads change dispatchHoldOnSwitch
     * but not this cached answer.
     */
    private static Boolean dispatchHoldOnCache = null;
    private static final AtomicBoolean dispatchSeqProtSwitch = new AtomicBoolean(true);
    private static final AtomicBoolean stopTaskWhenSameSkeySwitch = new AtomicBoolean(true);
    private static final AtomicBoolean multiAppNameSwitch = new AtomicBoolean(true);
    private static final AtomicBoolean stMerge3001Switch = new AtomicBoolean(true);

	private static String getRecordLogMode() {
		if(TextUtils.isEmpty(syncConfigJson)) {
			initConfig();
		}
		return recordLogMode;
	}

	private static String getShortLinkMode(){
		if(TextUtils.isEmpty(syncConfigJson)) {
			initConfig();
		}
		return shortLinkMode;
	}

	/**
	 * The polling intervals arrive as a JSON object stored inside a string field, so they are
	 * parsed a second time here.
	 */
	private static void applyTransportConfig(JSONObject jsonObject) {
		shortLinkMode = jsonObject.optString(M.b(40148), M.b(40149));
		String transportPollingIntervalJson  = jsonObject.optString(M.b(40150));
		if(!TextUtils.isEmpty(transportPollingIntervalJson)) {
			try {
				JSONObject json = new JSONObject(transportPollingIntervalJson);
				// Multiplied by 1000, so a configured 15 gives 15000. The product is an int, so
				// configured values above 2147483 overflow. A missing key gives 15 and 20 seconds;
				// if parsing fails, the previous intervals stay, which is 0 before any config.
				wifiPollingInterval = json.optInt(M.b(40152), 15) * 1000;
				mobilePollingInterval = json.optInt(M.b(40153), 20) * 1000;
			} catch (JSONException e) {
				LogUtils.e(M.b(40151), M.b(40154) + e + M.b(40155));
			}
		}

        // A non-string element makes the cast below throw ClassCastException, caught at the end,
        // which leaves supportBizTypes unchanged.
        try {
            JSONArray supportBizTypeJSONArray = jsonObject.optJSONArray(M.b(40156));
            if (supportBizTypeJSONArray != null && supportBizTypeJSONArray.length() > 0) {
                List<String> tmp = new ArrayList<String>();
                for (int i = 0; i < supportBizTypeJSONArray.length(); i++) {
                    String bizType = (String) supportBizTypeJSONArray.get(i);
                    if (!TextUtils.isEmpty(bizType)) {
                        tmp.add(bizType);
                    }
                }
                // If every entry was empty, the previous list stays rather than becoming empty.
                if (!tmp.isEmpty()) {
                    supportBizTypes = tmp;
                }
                if (EnvConfigHelper.isDebugMode()) {
                    LogUtils.d(M.b(40151), M.b(40157) + supportBizTypes.toString());
                }
            }
        } catch (Exception e) {
            LogUtils.e(M.b(40151), M.b(40158) + e);
        }

		// Runs even if the interval or biz type parsing failed, so the manager always sees the new
		// shortLinkMode.
		SyncShortLinkModeManager.getInstance().shortLinkModeConfigChanged();
	}

	@TargetApi(9)
	public static void clearMonitorRecord(String monitorPoint) {
	    try {
	        if (monitorPrefs == null) {
	            monitorPrefs = AppContextHelper.getApplicationContext().getSharedPreferences(M.b(40159), Context.MODE_PRIVATE);
	        }
	        monitorPrefs.edit().remove(M.b(40160) + monitorPoint).apply();
	        monitorPrefs.edit().remove(M.b(40161) + monitorPoint).apply();
	    } catch (Exception e) {
			LogUtils.w(M.b(40163), M.b(40162) + e);
        }
	}

	/**
	 * An empty gray value enables the switch on every device; otherwise the device id decides.
	 */
	private static void applyDynamicBizConfig(JSONObject result) {
		String bizGray = result.optString(M.b(40164));   //灰度值
		if (TextUtils.isEmpty(bizGray)) {
			dynamicBizConfigSwitch.set(true);
		} else {
			LogUtils.d(M.b(40166), M.b(40165) + bizGray);
			dynamicBizConfigSwitch.set(MiscUtils.grayscaleUtdid(LongLinkAppInfo.getInstance().getDeviceId(), bizGray));
		}
		// The change is handed to LongLinkManager2 on SyncExecuteTask; the runnable reads the
		// switch when it runs, so a change made before then is what gets delivered.
		SyncExecuteTask.submit(new Runnable() {
			@Override
			public final void run() {
				LongLinkManager2.getInstance().dynamicBizConfigSwitchChanged(dynamicBizConfigSwitch.get());
			}
		});
	}

	/**
	 * Unlike most other switches, an empty value leaves the previous setting in place instead of
	 * restoring a default.
	 */
	private static void applyCompensationSwitch(JSONObject result) {
		String value = result.optString(M.b(40167));
		if(!TextUtils.isEmpty(value))
			compensationSwitch.set(M.b(40168).equals(value));
	}

    /**
     * False while cppSdkEnabled is off; when on, true if forced, otherwise only when
     * LongLinkAppInfo reports the current app as the main one.
     */
    public static boolean enableCppSDK() {
        if(TextUtils.isEmpty(syncConfigJson)) {
            initConfig();
        }

        if (!cppSdkEnabled.get()) {
            return false;
        }
        if (cppSdkForceEnabled.get()) {
            return true;
        }
        return LongLinkAppInfo.getInstance().isCurrentMainApp();
    }

	/**
	 * An empty value restores the default true; otherwise the device id is checked against the
	 * gray value.
	 */
	private static void applyReportRecordCountSwitch(JSONObject result) {
		String value = result.optString(M.b(40169));
		if(TextUtils.isEmpty(value)) {
			reportRecordCountSwitch.set(true);
			return;
		}

		LogUtils.d(M.b(40171), M.b(40170) + value);
		reportRecordCountSwitch.set(MiscUtils.grayscaleUtdid(LongLinkAppInfo.getInstance().getDeviceId(), value));
	}
	
	/**
	 * Returns the stored array itself; elements can be null where the configured entry was not a
	 * string.
	 */
	public static String[] forceUpWithBizTypes() {
		if (forceUpBizTypes.length == 0) {
			initConfig();
		}
		return forceUpBizTypes;
	}

	public static String getSyncInfoStrategy() {
		if(TextUtils.isEmpty(syncConfigJson)) {
			initConfig();
		}
		return syncInfoStrategy;
	}

	public static String getSyncMsgStrategy() {
		if(TextUtils.isEmpty(syncConfigJson)) {
			initConfig();
		}
		return syncMsgStrategy;
	}

	/**
	 * Does not load the config, so it returns 0 until initConfig has applied the transport
	 * settings.
	 */
	public static int getWifiPollingInterval(){
		LogUtils.d(M.b(40174), M.b(40173) + wifiPollingInterval);
		return wifiPollingInterval;
	}

	/**
	 * Same pattern as the report switch: empty restores true, otherwise the device id is checked
	 * against the gray value.
	 */
	private static void applyStMerge3001Switch(JSONObject result) {
		String value = result.optString(M.b(40175));
		if(TextUtils.isEmpty(value)) {
			stMerge3001Switch.set(true);
			LogUtils.d(M.b(40176), M.b(40177) + value);
			return;
		}

		LogUtils.d(M.b(40176), M.b(40178) + value);
		stMerge3001Switch.set(MiscUtils.grayscaleUtdid(LongLinkAppInfo.getInstance().getDeviceId(), value));
	}

	private static void applyOnlyToLinkSwitch(JSONObject result) {
		String value = result.optString(M.b(40179));
		if(TextUtils.isEmpty(value)) {
			onlyToLinkSwitch.set(true);
			LogUtils.d(M.b(40180), M.b(40181) + value);
			return;
		}

		LogUtils.d(M.b(40180), M.b(40182) + value);
		onlyToLinkSwitch.set(MiscUtils.grayscaleUtdid(LongLinkAppInfo.getInstance().getDeviceId(), value));
	}
	
	/**
	 * 初始化配置
	 */
	public static void initConfig() {
        // The cache is overwritten before parsing, so even text that fails to parse counts as
        // loaded and stops the lazy reloads.
        syncConfigJson = EnvConfigHelper.fetchSyncCfg();
        if (EnvConfigHelper.isDebugMode()) {
            LogUtils.d(M.b(40183), M.b(40184) + syncConfigJson);
        }
        if(!TextUtils.isEmpty(syncConfigJson)) {
            try {
                JSONObject result = new JSONObject(syncConfigJson);

                // getString throws when either key is missing, which jumps to the catch and skips
                // every helper below, so all other fields keep their earlier values.
                syncInfoStrategy = result.getString(M.b(40185));
                syncMsgStrategy = result.getString(M.b(40186));

                recordLogMode = result.optString(M.b(40187), M.b(40188));
                // Each helper reads its own keys from the same object; applyDynamicBizConfig also
                // queues a notification task on every load.
                applyTransportConfig(result);
                parseBizTypeConfig(result);
                parseBizStatisticsSwitch(result);
                applyDynamicBizConfig(result);

                applyCompensationSwitch(result);
                applyReportRecordCount(result);
                applyReportRecordCountSwitch(result);
                applyStMerge3001Switch(result);
                applyOnlyToLinkSwitch(result);
                applyDispatchHoldOnSwitch(result);
                applyDispatchSeqProtSwitch(result);
                applyStopTaskSwitch(result);
                applyMultiAppNameSwitch(result);

            } catch (JSONException e) {
                LogUtils.e(M.b(40183), M.b(40189) + e + M.b(40190));
            }
        } else {
            LogUtils.d(M.b(40183), M.b(40191));
        }
	}
	
	/**
	 * The has check keeps an earlier value when the key is absent; a non-numeric value becomes 0
	 * through optInt, which turns statistics off.
	 */
	private static void parseBizStatisticsSwitch(JSONObject result){
		String key = M.b(40142);
		if (result.has(key)) {
			bizStatisticsSwitch = result.optInt(key);
		}
	}

    /**
     * Absent keys leave earlier values untouched, and an empty or missing array keeps the previous
     * forced list.
     */
    private static void parseBizTypeConfig(JSONObject result) {
        String upBizTypeKey = M.b(40143);
        if (result.has(upBizTypeKey)) {
            upBizType = result.optInt(upBizTypeKey);
        }
        String responseBizTypeKey = M.b(40144);
        if (result.has(responseBizTypeKey)) {
            responseBizType = result.optInt(responseBizTypeKey);
        }

        String forceBizTypeKey = M.b(40145);
        if (result.has(forceBizTypeKey)) {
            JSONArray forceBizTypes = result.optJSONArray(forceBizTypeKey);
            if (forceBizTypes != null && forceBizTypes.length() > 0) {
                String[] types = new String[forceBizTypes.length()];
                
                for (int i = 0; i < forceBizTypes.length(); i++) {
                    try {
                        // A failing element is logged and its slot left null, so the array length
                        // always matches the configured array.
                        types[i] = (String) forceBizTypes.get(i);
                    } catch (JSONException | ClassCastException e) {
                        LogUtils.d(M.b(40147), M.b(40146) + e.getMessage());
                    }
                }
                SyncConfigStrategy.forceUpBizTypes = types;
            }
        }
    }

    private static boolean isOlderThanOneDay(long lasttime) {
        // 86400000 ms is 24 × 60 × 60 × 1000. A lasttime of 0, meaning never stored, always counts
        // as older.
        return (System.currentTimeMillis() - lasttime) > 86400000L; //一天
    }

    public static boolean isCompensationSwitchOpened() {
        if(TextUtils.isEmpty(syncConfigJson)) {
            initConfig();
        }
        return compensationSwitch.get();
    }

    public static boolean isDynamicBizConfigSwitchOpened() {
	    if (TextUtils.isEmpty(syncConfigJson)) {
	        initConfig();
	    }
	    return dynamicBizConfigSwitch.get();
    }

    public static boolean isEnabledDispatchHoldOn() {
        if (TextUtils.isEmpty(syncConfigJson)) {
            initConfig();
        }
        // The cached value answers first, so the switch is fixed after the first call for the rest
        // of the process.
        if (dispatchHoldOnCache != null) {
            return dispatchHoldOnCache;
        }
        synchronized (SyncConfigStrategy.class) {
            if (dispatchHoldOnCache != null) {
                return dispatchHoldOnCache;
            }
            dispatchHoldOnCache = dispatchHoldOnSwitch.get();
            LogUtils.i(M.b(40192), M.b(40193) + dispatchHoldOnCache);
        }
        return dispatchHoldOnCache;
    }

    /**
     * 初始化merge开关
     */
    public static boolean isInitMergeOpened(){
        // Read from TransportStrategy, not from this class's config.
        boolean open = TransportStrategy.isEnableInitMergeSyncSwitch();
        LogUtils.d(M.b(40195), M.b(40194) + open);
        return open;
    }

	public static boolean isNoNeedRecordLog() {
		// An empty mode means true; one configured value means true, another means true only for
		// non-VIP users; any other value means false.
		String recordLogMode = getRecordLogMode();
		if(TextUtils.isEmpty(recordLogMode)) {
			return true;
		}
		if(M.b(40196).equals(recordLogMode)){
			return true;
		}
		if(M.b(40197).equals(recordLogMode)) {
			return !TransportStrategy.isVip();
		}
		return false;
	}

	public static boolean isNoNeedShortLink() {
		// Same three-way test as isNoNeedRecordLog, applied to the short-link mode.
		String shortLinkMode = getShortLinkMode();
		if(TextUtils.isEmpty(shortLinkMode)) {
			return true;
		}
		if(M.b(40198).equals(shortLinkMode)){
			return true;
		}
		if(M.b(40199).equals(shortLinkMode)) {
			return !TransportStrategy.isVip();
		}
		return false;
	}
	
	public static boolean isReportRecordCountSwitchOpened() {
		if(TextUtils.isEmpty(syncConfigJson)) {
			initConfig();
		}
		return reportRecordCountSwitch.get();
	}

    /**
     * mbp上行是否带biz type 默认开启biz type
     */
	public static boolean isUpWithBizType() {
        // A second null check after loading covers configs without the key, which then count as
        // enabled.
        if (upBizType == null) {
            initConfig();
            if (upBizType == null) {
                return true;
            }
        }
		return upBizType.equals(defaultUpBizType);
	}

    /**
     * mbp下行是否解析biz type
     */
	public static boolean isResponseWithBizType() {
        // Works like isUpWithBizType, using the downstream key.
        if (responseBizType == null) {
            initConfig();
            if (responseBizType == null) {
                return true;
            }
        }
		return responseBizType.equals(defaultResponseBizType);
	}

    /**
     * The only switch here whose empty value means off; a non-empty value turns it on only when it
     * equals one fixed string, not through a gray check.
     */
    private static void applyDispatchHoldOnSwitch(JSONObject result) {
        String value = result.optString(M.b(40200));
        if (TextUtils.isEmpty(value)) {
            dispatchHoldOnSwitch.set(false);
            LogUtils.d(M.b(40201), M.b(40202));
            return;
        }

        LogUtils.d(M.b(40201), M.b(40203) + value);
        dispatchHoldOnSwitch.set(TextUtils.equals(value, M.b(40204)));
    }

    /**
     * Empty restores true; otherwise true only for one exact value.
     */
    private static void applyDispatchSeqProtSwitch(JSONObject result) {
        String value = result.optString(M.b(40205));
        if (TextUtils.isEmpty(value)) {
            dispatchSeqProtSwitch.set(true);
            LogUtils.d(M.b(40206), M.b(40207));
            return;
        }

        LogUtils.d(M.b(40206), M.b(40208) + value);
        dispatchSeqProtSwitch.set(TextUtils.equals(value, M.b(40209)));
    }

    private static void applyStopTaskSwitch(JSONObject result) {
        String value = result.optString(M.b(40210));
        if (TextUtils.isEmpty(value)) {
            stopTaskWhenSameSkeySwitch.set(true);
            LogUtils.d(M.b(40211), M.b(40212));
            return;
        }

        LogUtils.d(M.b(40211), M.b(40213) + value);
        stopTaskWhenSameSkeySwitch.set(TextUtils.equals(value, M.b(40214)));
    }

    private static void applyMultiAppNameSwitch(JSONObject result) {
        String value = result.optString(M.b(40215));
        if (TextUtils.isEmpty(value)) {
            multiAppNameSwitch.set(true);
            LogUtils.d(M.b(40216), M.b(40217));
            return;
        }

        LogUtils.d(M.b(40216), M.b(40218) + value);
        multiAppNameSwitch.set(TextUtils.equals(value, M.b(40219)));
    }

    /**
     * This getter and the ones below do not load the config; each returns its field's initial
     * value until initConfig has run.
     */
    public static boolean isDispatchSeqProt() {
        return dispatchSeqProtSwitch.get();
    }

    static boolean isOnlyToLink() {
        return onlyToLinkSwitch.get();
    }

	public static boolean isOpenSyncMultiAppNameSwitch() {
		return multiAppNameSwitch.get();
	}

    public static boolean isStopTaskWhenAskSameSkey() {
        return stopTaskWhenSameSkeySwitch.get();
    }

	public static int getMobilePollingInterval() {
		return mobilePollingInterval;
	}

    public static int getReportRecordCount() {
        return reportRecordCount;
    }

    private static void applyReportRecordCount(JSONObject result) {
        // A missing key gives 200, so each reload without it resets the count.
        reportRecordCount = result.optInt(M.b(40172), 200);
    }

	public static List<String> getSupportBizType() {
		// Returns the live list; a later load swaps in a new list object rather than changing this
		// one.
		return supportBizTypes;
	}
	
	static boolean isSTMerge3001() {
        return stMerge3001Switch.get();
    }

    /**
     * Opened lazily by whichever of monitor and clearMonitorRecord runs first, then shared by
     * both.
     */
    private static SharedPreferences monitorPrefs;

	@TargetApi(9)
    public static void monitor(String monitorPoint, int maxAllowCount, String extInfo) {
	    String lastTimePrefix = M.b(40220);
	    String countPrefix = M.b(40221);

	    String TAG = M.b(40222);
        try {
            if (monitorPrefs == null) {
                monitorPrefs = AppContextHelper.getApplicationContext().getSharedPreferences(M.b(40223), Context.MODE_PRIVATE);
            }
            int count = monitorPrefs.getInt(countPrefix + monitorPoint, 0);
            long lasttime = monitorPrefs.getLong(lastTimePrefix + monitorPoint, 0L);
            boolean timeout = isOlderThanOneDay(lasttime);

            if (count >= maxAllowCount && !timeout) {
                LogUtils.e(TAG, M.b(40224) + maxAllowCount);
                MonitorSyncLink.monitorForException(monitorPoint, extInfo);
                // Clearing after the report makes the next event open a new window, so one report
                // is sent per burst.
                clearMonitorRecord(monitorPoint);

            } else {
                if (timeout) {
                    count = 0;
                }
                // The time is written only when a window opens, so the day is measured from the
                // first event, not the latest.
                if (count == 0) {
                    monitorPrefs.edit().putLong(lastTimePrefix + monitorPoint, System.currentTimeMillis()).apply();
                }
                monitorPrefs.edit().putInt(countPrefix + monitorPoint, ++count).apply();
            }

        } catch (Exception e) {
            // Any failure, such as a missing context, is logged as a warning and the call is
            // dropped.
            LogUtils.w(TAG, M.b(40225) + e);
        }
    }
}
