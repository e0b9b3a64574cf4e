/*
 * Holds monitor business-type names. Each is declared null, which is not a compile-time constant,
 * so readers load the field at runtime after the static StringTable.load block has run.
 */
package com.alipay.mobile.rome.syncsdk.util;

import app.scanner.StringTable;

/**
 * 
 * 监控点业务类型
 * <p>
 */
public final class MonitorBizTypeConstants {

    public static final String MTBIZ_SYNC = null;
    
    public static final String MONITORPOINT_SYNCLINK = null;
    public static final String MONITORPOINT_NETWORK = null;

    // 常量值在类加载时填充
    static {
        StringTable.load(MonitorBizTypeConstants.class, 858);
    }
}
