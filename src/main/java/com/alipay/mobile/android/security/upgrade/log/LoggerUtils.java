/*
 * Static helpers that turn caller values into logging-framework records: behavior events, built as
 * Behavor objects and sent through the behavior logger, and key business traces, sent through the
 * monitor logger. Each call builds a fresh record, sends it, then writes a trace-log line echoing
 * the main inputs, and no state is kept between calls. The behavior overloads share one pattern:
 * seed id, user case id and param1 go on the record, and optional extra params are added. The
 * event id then comes from the enum's description, or from a fixed fallback when the enum is null.
 */
package com.alipay.mobile.android.security.upgrade.log;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class LoggerUtils {

    private static final String TAG = null;

    static {
        // fills the string constants of this class from the string table
        StringTable.init(LoggerUtils.class, 3147);
    }

    /**
     * 登录日志
     */
    public static void writeLoginLog(String param1) {
        // Seed and user case ids come from fixed table entries, so only param1 differs between
        // login events.
        Behavor behavor = new Behavor();
        behavor.setUserCaseID(StringTable.get(110413));
        behavor.setSeedID(StringTable.get(110414));
        behavor.setParam1(param1);
        LoggerFactory.getBehavorLogger().event(StringTable.get(110415),
                behavor);
    }

    public static void writeUpdateBehaviorLog(UserBehaviorIdEnum ubie, String seedId, String userCaseId, String param1) {
        Behavor behavor = new Behavor();
        behavor.setSeedID(seedId);
        behavor.setUserCaseID(userCaseId);
        behavor.setParam1(param1);
        // A null enum does not fail; the event is sent under a fixed fallback id instead of
        // getDes().
        String eventId = ubie != null ? ubie.getDes() : StringTable.get(110416);
        LoggerFactory.getBehavorLogger().event(eventId, behavor);
        // String concatenation turns a null enum or id into the text null, so this trace line does
        // not throw on null inputs.
        LoggerFactory.getTraceLogger().info(StringTable.get(110420), StringTable.get(110417) + ubie + StringTable.get(110418)
                + seedId + StringTable.get(110419) + userCaseId);
    }

    public static void writeUpdateMonitorLog(String bizType, String bizSubType, String bizId, String paramKey,
                                              String paramValue){
        // Wraps the single key/value pair in a fresh map because keyBizTrace takes a map; a
        // HashMap accepts a null key or value here.
        Map<String, String> method_params = new HashMap<String, String>();
        method_params.put(paramKey, paramValue);
        LoggerFactory.getMonitorLogger().keyBizTrace(bizType, bizSubType, bizId, method_params);
        LoggerFactory.getTraceLogger().info(StringTable.get(110436), StringTable.get(110431) + bizType
                + StringTable.get(110432) + bizSubType
                + StringTable.get(110433) + bizId
                + StringTable.get(110434) + paramKey
                + StringTable.get(110435) + paramValue);
    }

    public static void writeUpdateMonitorLog(String bizType, String bizSubType, String bizId,
                                             Map<String,String> method_params){
        // The caller's map is handed over as is, and the trace line below does not include its
        // contents.
        LoggerFactory.getMonitorLogger().keyBizTrace(bizType, bizSubType, bizId, method_params);
        LoggerFactory.getTraceLogger().info(StringTable.get(110440), StringTable.get(110437) + bizType
                + StringTable.get(110438) + bizSubType
                + StringTable.get(110439) + bizId);
    }

    public static void writeUpdateBehaviorLog(UserBehaviorIdEnum ubie, String seedId, String userCaseId, String param1,
                                              String key,String value) {
        Behavor behavor = new Behavor();
        behavor.setSeedID(seedId);
        behavor.setUserCaseID(userCaseId);
        behavor.setParam1(param1);
        behavor.addExtParam(key,value);
        String eventId = ubie != null ? ubie.getDes() : StringTable.get(110421);
        LoggerFactory.getBehavorLogger().event(eventId, behavor);
        LoggerFactory.getTraceLogger().info(StringTable.get(110425), StringTable.get(110422) + ubie + StringTable.get(110423)
                + seedId + StringTable.get(110424) + userCaseId);
    }

    public static void writeUpdateBehaviorLog(UserBehaviorIdEnum ubie, String seedId, String userCaseId, String param1,
                                              Map<String,String> extkeys) {
        Behavor behavor = new Behavor();
        behavor.setSeedID(seedId);
        behavor.setUserCaseID(userCaseId);
        behavor.setParam1(param1);
        // Null or empty maps add nothing; otherwise every non-null entry becomes one extra param,
        // in the map's iteration order.
        if (extkeys != null && extkeys.size() > 0) {
            Set<Map.Entry<String, String>> entries = extkeys.entrySet();
            if (entries != null) {
                Iterator<Map.Entry<String, String>> iter = entries.iterator();
                if (iter != null) {
                    while (iter.hasNext()) {
                        Map.Entry<String, String> entry = iter.next();
                        if (entry != null) {
                            behavor.addExtParam(entry.getKey(),entry.getValue());
                        }
                    }
                }
            }
        }
        String eventId = ubie != null ? ubie.getDes() : StringTable.get(110426);
        LoggerFactory.getBehavorLogger().event(eventId, behavor);
        LoggerFactory.getTraceLogger().info(StringTable.get(110430), StringTable.get(110427) + ubie + StringTable.get(110428)
                + seedId + StringTable.get(110429) + userCaseId);
    }
}
