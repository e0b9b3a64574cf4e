/*
 * Static reporting helpers that turn a subtype, three parameters and an optional extension map
 * into a MonitorLoggerModel record, gated by a strategy string from SyncConfigStrategy. monitor
 * and monitorExp read getSyncInfoStrategy, while monitors reads getSyncMsgStrategy. When the
 * strategy equals one table string, the model is recorded. When it equals another, logFailure only
 * writes the four values to the error log. Any other value drops the event.
 */
package com.alipay.mobile.rome.syncsdk.util;

import com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorInfoUtil;
import com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorLoggerModel;
import com.alipay.mobile.rome.syncsdk.SyncConfigStrategy;
import com.alipay.mobile.rome.syncsdk.connection.LinkManager;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * MonitorSyncLink 
 * <p>
 */
public class MonitorSyncLink {

    /**
     * Initialised to null rather than a literal, so the compiler cannot inline these and callers
     * read the values set during class loading.
     */
    public static final String LL_H = null;
    public static final String LL_BU = null;
    public static final String LL_UBU = null;
    public static final String LL_INIT = null;
    public static final String LL_INIT_MMTP = null;

    public static final String CONN_MMTP = null;
    public static final String CONN_SPDY = null;
    public static final String CONN_TCP = null;
    public static final String CONN_SSL = null;
    public static final String TUNNEL_CHANGED = null;
    public static final String UNBIND_USER = null;

    public static final String EXP_SPDY = null;
    public static final String EXP_MMTP = null;
    public static final String EXP_LL = null;

    public static final String SUCC = null;
    public static final String FAIL = null;

    public static final String EVENT_SCREENON_RESUME = null;
    
    public static final String ACCEPTER_DATA = null;

    // 常量值在类加载时填充
    static {
        StringTable.load(MonitorSyncLink.class, 650);
    }
    
    /**
     * Joins the four values with one table separator. Java string concatenation turns a null
     * argument into the text null, so null parameters do not throw here.
     */
    private static void logFailure(String param1, String param2, String param3, String param4) {
        String separator = StringTable.get(4413);
        String logInfo = param1 + separator + param2 + separator + param3 + separator + param4;
        LogUtils.e(StringTable.get(4414), logInfo);
    }

    /**
     * Throwables from the strategy lookup, model building or recording are caught and logged here,
     * so they do not reach the caller.
     */
    public static void monitor(String param1, String param2, String param3, String param4) {
        try {
            String monitor = SyncConfigStrategy.getSyncInfoStrategy();
            if(StringTable.get(4417).equals(monitor)) {
                MonitorLoggerModel loggerModel = new MonitorLoggerModel();
                
                // The business type is fixed per method. The arguments shift into the model:
                // monitor("a","b","c","d") records subType a, param1 b, param2 c and param3 d.
                loggerModel.setBizType(StringTable.get(4418));
                loggerModel.setSubType(param1);
                loggerModel.setParam1(param2);
                loggerModel.setParam2(param3);
                loggerModel.setParam3(param4);
                
                MonitorInfoUtil.record(loggerModel);
            } else if(StringTable.get(4419).equals(SyncConfigStrategy.getSyncInfoStrategy())) {
                logFailure(param1, param2, param3, param4);
            }
        } catch (Throwable e) {
            String logInfo = new StringBuilder(StringTable.get(4420)).append(e).append(StringTable.get(4421)).toString();
            LogUtils.e(StringTable.get(4422), logInfo);
        }
    }

    public static void monitor(String param1, String param2, String param3, String param4, Map<String, String> ext) {
        try {
            String monitor = SyncConfigStrategy.getSyncInfoStrategy();
            if(StringTable.get(4423).equals(monitor)) {
                MonitorLoggerModel loggerModel = new MonitorLoggerModel();
                
                loggerModel.setBizType(StringTable.get(4424));
                loggerModel.setSubType(param1);
                loggerModel.setParam1(param2);
                loggerModel.setParam2(param3);
                loggerModel.setParam3(param4);
                // A null map is allowed and adds nothing. Entries pass through a raw iterator with
                // casts, so keys and values must be Strings at runtime.
                if (ext != null) {
                    Iterator iter = ext.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        String key = (String) entry.getKey();
                        String val = (String) entry.getValue();
                        loggerModel.addExtParam(key, val);
                    }
                }
                MonitorInfoUtil.record(loggerModel);
            } else if(StringTable.get(4425).equals(SyncConfigStrategy.getSyncInfoStrategy())) {
                logFailure(param1, param2, param3, param4);
            }
        } catch (Throwable e) {
            String logInfo = new StringBuilder(StringTable.get(4426)).append(e).append(StringTable.get(4427)).toString();
            LogUtils.e(StringTable.get(4428), logInfo);
        }
    }
    
    /**
     * Same gating, ext handling and error catching as the five-argument monitor, but it records
     * under its own business-type entry.
     */
    public static void monitorExp(String param1, String param2, String param3, String param4, Map<String, String> ext) {
        try {
            String monitor = SyncConfigStrategy.getSyncInfoStrategy();
            if(StringTable.get(4435).equals(monitor)) {
                MonitorLoggerModel loggerModel = new MonitorLoggerModel();
                
                loggerModel.setBizType(StringTable.get(4436));
                loggerModel.setSubType(param1);
                loggerModel.setParam1(param2);
                loggerModel.setParam2(param3);
                loggerModel.setParam3(param4);
                if (ext != null) {
                    Iterator iter = ext.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        String key = (String) entry.getKey();
                        String val = (String) entry.getValue();
                        loggerModel.addExtParam(key, val);
                    }
                }
                
                MonitorInfoUtil.record(loggerModel);
            } else if(StringTable.get(4437).equals(SyncConfigStrategy.getSyncInfoStrategy())) {
                logFailure(param1, param2, param3, param4);
            }
        } catch (Throwable e) {
            String logInfo = new StringBuilder(StringTable.get(4438)).append(e).append(StringTable.get(4439)).toString();
            LogUtils.e(StringTable.get(4440), logInfo);
        }
    }
    
    /**
     * Unlike the other methods, this one has no try block, so exceptions from the strategy lookup
     * or recording propagate to the caller.
     */
    public static void monitors(String param1, String param2, String param3, String param4, Map<String, String> ext) {
        // Gated by the message strategy rather than the info strategy used by the other methods.
        String monitor = SyncConfigStrategy.getSyncMsgStrategy();
        if(StringTable.get(4442).equals(monitor)) {
            MonitorLoggerModel loggerModel = new MonitorLoggerModel();
            loggerModel.setBizType(StringTable.get(4443));
            loggerModel.setSubType(param1);
            loggerModel.setParam1(param2);
            loggerModel.setParam2(param3);
            loggerModel.setParam3(param4);
            if(ext != null) {
                for (Map.Entry<String, String> entry : ext.entrySet()) {
                    String key = entry.getKey();
                    String val = entry.getValue();
                    loggerModel.addExtParam(key, val);
                }
            }
            MonitorInfoUtil.record(loggerModel);
        } else {
            monitor = SyncConfigStrategy.getSyncMsgStrategy();
            if(StringTable.get(4444).equals(monitor)) {
                logFailure(param1, param2, param3, param4);
            }
        }
    }

    /**
     * Four-argument form of monitorExp with no extension map; the gating and error handling are
     * the same.
     */
    public static void monitorExp(String param1, String param2, String param3, String param4) {
        try {
            String monitor = SyncConfigStrategy.getSyncInfoStrategy();
            if(StringTable.get(4429).equals(monitor)) {
                MonitorLoggerModel loggerModel = new MonitorLoggerModel();
                
                loggerModel.setBizType(StringTable.get(4430));
                loggerModel.setSubType(param1);
                loggerModel.setParam1(param2);
                loggerModel.setParam2(param3);
                loggerModel.setParam3(param4);
                
                MonitorInfoUtil.record(loggerModel);
            } else if(StringTable.get(4431).equals(SyncConfigStrategy.getSyncInfoStrategy())) {
                logFailure(param1, param2, param3, param4);
            }
        } catch (Throwable e) {
            String logInfo = new StringBuilder(StringTable.get(4432)).append(e).append(StringTable.get(4433)).toString();
            LogUtils.e(StringTable.get(4434), logInfo);
        }

    }

    /**
     * Skips the strategy check entirely and always passes null as the last argument to
     * recordUnavailable.
     */
    public static void monitorForException(String param1, String param2) {
        MonitorInfoUtil.recordUnavailable(StringTable.get(4441), param1, param2, null);
    }

    /**
     * Builds a fresh mutable map with two entries that callers can pass as ext to monitor,
     * monitorExp or monitors, adding more keys if needed.
     */
    public static Map<String, String> createNetAppStatMap() {
        Map<String, String> ext = new HashMap<String, String>();
        String appStat = AppStatusUtils.getAppStatusValue(AppStatusUtils.getCurrentAppStatus());
        ext.put(StringTable.get(4415), appStat);
        // Stores the enum ordinal as text, so the value depends on declaration order: a state
        // declared third is reported as 2, and reordering the enum's constants changes the
        // reported data.
        String linkState = String.valueOf(LinkManager.getImpl().getLinkState().ordinal());
        ext.put(StringTable.get(4416), linkState);

        return ext;
    }
}
