// Stand-in for the network SDK's monitor record (com.alipay.mobile.common.netsdkextdependapi.monitorinfo).
package com.alipay.mobile.common.netsdkextdependapi.monitorinfo;

import java.util.HashMap;
import java.util.Map;

public class MonitorLoggerModel {
    private String bizType, subType, param1, param2, param3;
    private int loggerLevel;
    private final Map<String, String> extParams = new HashMap<>();

    public void setBizType(String v) { bizType = v; }
    public void setSubType(String v) { subType = v; }
    public String getSubType() { return subType; }
    public void setParam1(String v) { param1 = v; }
    public String getParam1() { return param1; }
    public void setParam2(String v) { param2 = v; }
    public String getParam2() { return param2; }
    public void setParam3(String v) { param3 = v; }
    public String getParam3() { return param3; }
    public void setLoggerLevel(int v) { loggerLevel = v; }
    public int getLoggerLevel() { return loggerLevel; }
    public void addExtParam(String k, String v) { extParams.put(k, v); }
    public Map<String, String> getExtPramas() { return extParams; }
    public Map<String, String> getExtParams() { return extParams; }

    @Override
    public String toString() {
        return bizType + "," + subType + "," + param1 + "," + param2 + "," + param3 + "," + extParams;
    }
}
