package com.alipay.mobile.rome.syncservice.dao;

import com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorInfoUtil;
import com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorLoggerModel;

import java.util.Map;

/**
 * Monitor records of the sync service, handed to the network SDK's monitor.
 */
public final class SyncMonitor {
    private static void record(String subType, String p1, String p2, String p3, Map<String, String> ext) {
        MonitorLoggerModel model = new MonitorLoggerModel();
        model.setSubType(subType);
        model.setParam1(p1);
        model.setParam2(p2);
        model.setParam3(p3);
        if (ext != null) model.getExtParams().putAll(ext);
        MonitorInfoUtil.record(model);
    }

    public static void recordInfo(String subType, String p1, String p2, String p3) { record(subType, p1, p2, p3, null); }

    public static void recordInfoMonitor(String subType, String p1, String p2, String p3, Map<String, String> ext) { record(subType, p1, p2, p3, ext); }

    public static void recordMsgMonitor(String subType, String p1, String p2, String p3, Map<String, String> ext) { record(subType, p1, p2, p3, ext); }

    public static void recordByStrategy(String subType, String p1, String p2, String p3, Map<String, String> ext) { record(subType, p1, p2, p3, ext); }

    public static void recordWithBiz(String subType, String biz, String p2, Map<String, String> ext) { record(subType, biz, p2, null, ext); }
}
