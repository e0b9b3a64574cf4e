package com.alipay.dexpatch.util;

import java.util.Map;

/** Monitoring of the dex patcher: hands reports to the implementation the host sets (MonitorImpl). */
public class DPMonitor {
    public interface DPMonitorImpl {
        void mtBizReport(String bizName, String subName, String failCode, Map<String, String> params);

        void footprint(String bizType, String tag, String param1, String param2, String param3, Map<String, String> ext);
    }

    private static volatile DPMonitorImpl sImpl;

    public static void setDPMonitorImpl(DPMonitorImpl impl) {
        sImpl = impl;
    }

    public static void mtBizReport(String bizName, String subName, String failCode, Map<String, String> params) {
        DPMonitorImpl impl = sImpl;
        if (impl != null) {
            impl.mtBizReport(bizName, subName, failCode, params);
        }
    }
}
