/* Stand-in for the app framework's behaviour-log record. */
package com.alipay.mobile.common.logging.api.behavor;

import java.util.HashMap;
import java.util.Map;

public class Behavor {
    private String seedID, userCaseID, viewID, refViewID, behaviourPro, param1, param2, param3;
    private int loggerLevel;
    private final Map<String, String> extParams = new HashMap<>();

    public void setSeedID(String v) { seedID = v; }
    public void setUserCaseID(String v) { userCaseID = v; }
    public void setViewID(String v) { viewID = v; }
    public void setRefViewID(String v) { refViewID = v; }
    public void setBehaviourPro(String v) { behaviourPro = v; }
    public void setParam1(String v) { param1 = v; }
    public void setParam2(String v) { param2 = v; }
    public void setParam3(String v) { param3 = v; }
    public void setLoggerLevel(int v) { loggerLevel = v; }
    public void addExtParam(String key, String value) { extParams.put(key, value); }
    public void setExtParam(Map<String, String> map) { extParams.clear(); if (map != null) extParams.putAll(map); }

    @Override
    public String toString() {
        return "Behavor{seed=" + seedID + ", case=" + userCaseID + ", view=" + viewID + ", refView=" + refViewID
                + ", pro=" + behaviourPro + ", p1=" + param1 + ", p2=" + param2 + ", p3=" + param3
                + ", level=" + loggerLevel + ", ext=" + extParams + "}";
    }
}
