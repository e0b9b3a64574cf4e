/* Stand-in for the app framework's performance-log kinds. */
package com.alipay.mobile.common.logging.api.monitor;

public enum PerformanceID {
    MONITORPOINT_PERFORMANCE
}
