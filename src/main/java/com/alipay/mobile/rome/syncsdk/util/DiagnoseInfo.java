/*
 * Collects diagnostic key/value pairs in one MonitorLoggerModel through chained setType and
 * setParam calls. log or logError then sets a status value in param2 and hands the model to logcat
 * and MonitorInfoUtil.record.
 */
package com.alipay.mobile.rome.syncsdk.util;

import com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorInfoUtil;
import com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorLoggerModel;
import com.alipay.mobile.common.transport.utils.LogCatUtil;

import app.scanner.StringTable;

/**
 * DiagnoseInfo 
 * 上报信息
 * <p>
 */
public class DiagnoseInfo {

    /**
     * Shared by every call on this instance, so ext params accumulate, and a second log call
     * records them again along with any added since.
     */
    private final MonitorLoggerModel loggerModel = new MonitorLoggerModel();

    // 打印日志,同时上报
    private void report() {
        // One table string fills bizType, subType and param1, overwriting any earlier values on
        // each report.
        String bizType = StringTable.get(40652);
        loggerModel.setBizType(bizType);
        loggerModel.setSubType(bizType);
        loggerModel.setParam1(bizType);
        
        String logInfo = new StringBuilder(StringTable.get(40653)).append(loggerModel).toString();
        LogCatUtil.info(StringTable.get(40654), logInfo);
        
        MonitorInfoUtil.record(loggerModel);
    }

    public void log() {
        loggerModel.setParam2(StringTable.get(40655));
        report();
    }

    public void logError() {
        loggerModel.setParam2(StringTable.get(40656));
        report();
    }

    /**
     * Uses the item's toString, so itemType must be non-null. Returning this allows chaining
     * straight into setParam and log.
     */
    public DiagnoseInfo setType(DiagnoseItem itemType) {
        loggerModel.addExtParam(StringTable.get(40657), itemType.toString());
        return this;
    }

    public DiagnoseInfo setParam(DiagnoseItem itemParam, String value) {
        loggerModel.addExtParam(itemParam.toString(), value);
        return this;
    }
}
