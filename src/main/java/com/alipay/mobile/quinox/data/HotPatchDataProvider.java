/*
 * Keeps process-wide hot patch state in static collections: a key/value map of run data, plus
 * three sets of fixed patch names, patch IDs and bundle names. Each collection is guarded by
 * synchronizing on itself, and each getter returns a copy, so callers can iterate without holding
 * a lock. The two coverage-log writers add one value to their set, then serialize the whole set as
 * a JSON array of single-field objects and hand it to the log context, so each call replaces the
 * previous entry with the cumulative list. writeInstantRunRestartEffectLog reads saved patch and
 * app versions from the default SharedPreferences, checks each saved patch against the fixed-patch
 * set, emits a behavior event and then clears those preference keys.
 */
package com.alipay.mobile.quinox.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.quinox.utils.TraceLogger;

import app.scanner.StringTable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热补丁运行数据及已修复补丁记录的存取
 */
public class HotPatchDataProvider {
    static {
        // Runs once when the class initializes, before any static method below can call
        // StringTable.get.
        StringTable.init(HotPatchDataProvider.class, 411);
    }
    /**
     * Run data of any value type keyed by string; every access locks on this map.
     */
    private static final Map<String, Object> sHotPatchDataMap = new HashMap<String, Object>();
    /**
     * Filled through putFixedPatch; writeInstantRunRestartEffectLog reads a copy of it to decide
     * each saved patch's result.
     */
    private static final Set<String> fixedPatchSet = new HashSet<String>();
    /**
     * Accumulates every patch ID logged so far, so each coverage log carries the full list, not
     * just the newest ID.
     */
    private static final Set<String> fixedPatchIdSet = new HashSet<String>();
    /**
     * Accumulates every bundle name logged so far, for the same cumulative coverage log.
     */
    private static final Set<String> fixedBundleNameSet = new HashSet<String>();

    private static final String TAG = null;

    public static final String INSTANT_RUN_PATCHS_LIST = null;
    public static final String NEW_IR_PATCH_VERSION = null;


    public static final String IR_PATCH_ISSUE_DESC = null;
    public static final String IR_FIXED_PATCHID = null;
    public static final String IR_FIXED_BUNDLENAME = null;

    public static final String APP_VERSION_OF_PATCH = null;
    public static final String DYNAMIC_RELEASE = null;

    public static final String FIXED_TIME_EXCEPT_APPSTART = null;

    public static final String ALL_FIXED_TIME = null;

    public static final String TIME_TRIG_TO_RPC_REQUEST = null;

    public static final String TIME_BEFORE_RPC_REQUEST = null;
    public static final String TIME_RPC_REQUEST = null;
    public static final String TIME_FINISH_RPC_REQUEST = null;

    public static final String TIME_APP_START_TO_TRIG = null;

    public static final String TIME_INSTANTRUN = null;

    public static final String TIME_START_INSTANTRUN = null;

    public static final String TIME_FINISH_INSTANTRUN = null;

    public static final String TIME_RPC_REQUEST_TO_INSTANTRUN = null;

    public static final String TIME_TRIGGERED_BY_COLDSTART = null;

    public static final String COLD_STARTUP_TRIG = null;

    public static final String TIME_TRIGGERED_BY_GOBACKGROUND = null;

    public static final String GO_BACKGROUND_TRIG = null;

    public static final String TIME_LOAD_NEW_PATCH = null;

    public static final int RES_STATE_INDEX = 0;

    public static final String TIME_TRIGGERED_BY_RECOVERY = null;
    public static final String RECOVERY_TRIG = null;
    public static final String RECOVERY_OUTTIME = null;

    /**
     * Returns the mapped value, or null when the key is absent or was stored with a null value;
     * the two cases cannot be told apart.
     */
    public static Object getData(String key) {
        synchronized (sHotPatchDataMap) {
            Object v = sHotPatchDataMap.get(key);
            if (v != null) {
                return v;
            }

        }
        return null;
    }

    /**
     * Overwrites any earlier value for the key; HashMap also accepts a null key or value.
     */
    public static void putData(String key, Object value) {
        synchronized (sHotPatchDataMap) {
            sHotPatchDataMap.put(key, value);
        }
    }

    /**
     * A duplicate name is ignored by the set, so repeated calls leave one entry.
     */
    public static void putFixedPatch(String value) {
        synchronized (fixedPatchSet) {
            fixedPatchSet.add(value);
        }
    }

    /**
     * Returns a snapshot: later puts do not appear in it, and changing it does not touch the
     * shared set.
     */
    public static Set<String> getFixedPatch(){
        synchronized (fixedPatchSet) {
            return new HashSet<String>(fixedPatchSet);
        }
    }

    public static void putFixedPatchId(String value) {
        synchronized (fixedPatchIdSet) {
            fixedPatchIdSet.add(value);
        }
    }

    public static Set<String> getFixedPatchId(){
        synchronized (fixedPatchIdSet) {
            return new HashSet<String>(fixedPatchIdSet);
        }
    }

    public static void putFixedBundleName(String value) {
        synchronized (fixedBundleNameSet) {
            fixedBundleNameSet.add(value);
        }
    }

    public static Set<String> getFixedBundleName(){
        synchronized (fixedBundleNameSet) {
            return new HashSet<String>(fixedBundleNameSet);
        }
    }

    /**
     * Null or empty names are ignored. For example, calls with "a" then "b" make the second call
     * log an array of two objects, ordered by HashSet iteration rather than by call order.
     */
    public static void writeCoverageLogOfBundleName(String patchBundleName) {

        if (patchBundleName == null || patchBundleName.isEmpty()) {
            return;
        }
        putFixedBundleName(patchBundleName);
        Set<String> bundleNameSet = getFixedBundleName();

        JSONArray logJSONArray = new JSONArray();

        // The try wraps the whole loop, so if one put throws, the remaining names are skipped and
        // the partly filled array is still logged below.
        try {
            for (String bundleName : bundleNameSet) {
                JSONObject logJSON = new JSONObject();
                logJSON.put(StringTable.get(128475), bundleName);
                logJSONArray.put(logJSON);
    }
} catch (JSONException e) {
            TraceLogger.w(StringTable.get(128476), StringTable.get(128477), e);
}

        String logData = logJSONArray.toString();
        LoggerFactory.getLogContext().putBizExternParams(StringTable.get(128478), logData);

    }

    /**
     * Same cumulative scheme as writeCoverageLogOfBundleName, but for patch IDs, and under its own
     * log key.
     */
    public static void writeCoverageLogOfPatchId(String patchId) {
        if (patchId == null || patchId.isEmpty()) {
            return;
        }
        putFixedPatchId(patchId);
        Set<String> patchIdSet = getFixedPatchId();

        JSONArray logJSONArray = new JSONArray();

    try {
            for (String id : patchIdSet) {
                JSONObject logJSON = new JSONObject();
                logJSON.put(StringTable.get(128479), id);
                logJSONArray.put(logJSON);
            }
        } catch (JSONException e) {
            TraceLogger.w(StringTable.get(128480), StringTable.get(128481), e);
        }

        String logData = logJSONArray.toString();
        LoggerFactory.getLogContext().putBizExternParams(StringTable.get(128482), logData);


    }

    /**
     * 热补丁重启生效对比日志
     * @param context
     */
    public static void writeInstantRunRestartEffectLog(Context context) {
        // Used twice: as the key holding the result array in fixedPatchJSONObject and as the ext
        // parameter key for that JSON.
        String button=StringTable.get(128483);

        com.alipay.mobile.common.logging.api.trace.TraceLogger traceLogger = LoggerFactory.getTraceLogger();
        String tag=StringTable.get(128489);
        Set<String> fixedPatchSet = HotPatchDataProvider.getFixedPatch();

        // All three saved values are read with the same default, so a missing key yields that
        // default rather than null.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String versionKey=StringTable.get(128484);
        String defaultValue= StringTable.get(128485);
        String pacthVersions = pref.getString(versionKey,defaultValue );
        String newPatchVersionKey = StringTable.get(128486);
        String patchVersionFromPreference = pref.getString(newPatchVersionKey, defaultValue);
        String appVersionKey=StringTable.get(128487);
        String persistAppVersion = pref.getString(appVersionKey, defaultValue);

        traceLogger.info(tag, StringTable.get(128488)+patchVersionFromPreference);
        traceLogger.info(tag, StringTable.get(128490)+fixedPatchSet.toString());

        // When no new patch version is saved, the method does nothing, and the preference keys are
        // left in place.
        if (!TextUtils.isEmpty(patchVersionFromPreference)) {
            String currentAppVersion = "";
            try {
                currentAppVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Throwable e) {
                traceLogger.warn(tag, StringTable.get(128491));
                currentAppVersion = defaultValue;
            }
            String currentBuildVersion=StringTable.get(128492);
            // The event is logged only when the app version that saved the record equals the
            // running one. Otherwise the else branch discards the record without logging it.
            if (!TextUtils.isEmpty(currentAppVersion) && !TextUtils.isEmpty(persistAppVersion) && currentAppVersion.equals(persistAppVersion)) {

                // String.split takes a regex separator; the HashSet drops repeats, so a saved list
                // naming one patch twice yields a single entry.
                HashSet<String> needToCompPatchSet = new HashSet<String>(Arrays.asList(patchVersionFromPreference.split(StringTable.get(128493))));
                JSONObject fixedPatchJSONObject=new JSONObject();
                JSONArray fixedPatchJSONArray = new JSONArray();
                try {
                    for(String patchName : needToCompPatchSet) {
                        JSONObject patchJSONObject=new JSONObject();
                        patchJSONObject.put(StringTable.get(128494), patchName);
                        // Each saved patch gets one of two result strings, depending on whether it
                        // appears in the fixed-patch snapshot taken at the start of the method.
                        String patchFixedResult = fixedPatchSet.contains(patchName) ? StringTable.get(128496)
                                : StringTable.get(128497);
                        patchJSONObject.put(StringTable.get(128495), patchFixedResult);
                        fixedPatchJSONArray.put(patchJSONObject);
                    }
                    fixedPatchJSONObject.put(button,fixedPatchJSONArray);

                } catch (JSONException e) {
                    TraceLogger.w(tag, StringTable.get(128498), e);
                }

                // Holds the build version read from preferences under its own key, next to the
                // per-patch result JSON; both become ext params of the event.
                Map<String, String> ext = new HashMap<String, String>();
                ext.put(currentBuildVersion,pref.getString(currentBuildVersion,defaultValue));
                ext.put(button,fixedPatchJSONObject.toString());


                Behavor behavor = new Behavor();
                behavor.setBehaviourPro(StringTable.get(128499));
                behavor.setSeedID(StringTable.get(128500));
                behavor.setUserCaseID(StringTable.get(128501));
                // param1 and param2 both carry the same saved patch versions string.
                behavor.setParam1(pacthVersions);
                behavor.setParam2(pacthVersions);
                behavor.setParam3(StringTable.get(128502));
                behavor.setLoggerLevel(2);

                // This text only feeds the trace log below; the event itself gets its data from
                // the setters and ext params.
                String behLog = StringTable.get(128503)+pacthVersions+StringTable.get(128504)+pacthVersions+StringTable.get(128505)+ext.toString();
                for (String key : ext.keySet()) {
                    behavor.addExtParam(key, ext.get(key));
                }

                behLog=StringTable.get(128506)+behLog+StringTable.get(128507) ;
                traceLogger.info(StringTable.get(128508),behLog);
                LoggerFactory.getBehavorLogger().event(null, behavor);

                // Removing all four keys after logging means the same saved record is reported at
                // most once; apply writes asynchronously.
                pref.edit().remove(newPatchVersionKey).remove(versionKey).remove(currentBuildVersion).remove(appVersionKey).apply();


            }else {
                // On a version mismatch, or when the current version could not be read, the same
                // four keys are cleared so the old record is not compared later.
                pref.edit().remove(newPatchVersionKey).remove(versionKey).remove(currentBuildVersion).remove(appVersionKey).apply();
            }

        }

    }



}
