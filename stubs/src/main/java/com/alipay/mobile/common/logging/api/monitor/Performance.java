/* Stand-in for the app framework's performance-log record. */
package com.alipay.mobile.common.logging.api.monitor;

import java.util.HashMap;
import java.util.Map;

public class Performance {
    private String subType, param1, param3;
    private final Map<String, String> extParams = new HashMap<>();

    public void setSubType(String v) { subType = v; }
    public void setParam1(String v) { param1 = v; }
    public void setParam3(String v) { param3 = v; }
    public void addExtParam(String key, String value) { extParams.put(key, value); }

    @Override
    public String toString() {
        return "Performance{sub=" + subType + ", p1=" + param1 + ", p3=" + param3 + ", ext=" + extParams + "}";
    }
}
