/* Stand-in for the framework's lite-process performance logger: its track types. */
package com.alipay.mobile.liteprocess.perf;

public class PerformanceLogger {
    public enum TrackType {
        STARTUP_OPEN
    }
}
