package com.alipay.alipaysecuritysdk.common.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * A dynamic detection command as the server sends it (JSON): the command number, its trace, the
 * operation types it covers, the target os, and its wait and expiry times.
 */
public class DynamicModel {
    public String dynamicCmd;
    public String dynamicData;
    public String dynamicNum;
    public String dynamicTrace;
    public JSONArray operationTypes;
    private String appName;
    private String os;
    private String dynamicSwitch;
    private int interval;
    private int expire = -1;

    /** The model in a JSON object, or null when the object is null or doesn't fit. */
    public static DynamicModel jsonObject2DynamicModel(JSONObject object) {
        if (object == null) {
            return null;
        }
        try {
            return object.toJavaObject(DynamicModel.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** The command as a number; -1 when it is not one. */
    public int getCmd() {
        try {
            return Integer.parseInt(dynamicCmd);
        } catch (Exception e) {
            return -1;
        }
    }

    public String getCmdString() { return dynamicCmd; }

    public String getTrace() { return dynamicTrace; }

    /** A model asks for a detection when it carries a command. */
    public boolean isDynamicCheck() {
        return dynamicCmd != null && !dynamicCmd.trim().isEmpty();
    }

    public String getAppName() { return appName; }

    public void setAppName(String appName) { this.appName = appName; }

    public String getOs() { return os; }

    public void setOs(String os) { this.os = os; }

    public String getSwitch() { return dynamicSwitch; }

    public void setSwitch(String dynamicSwitch) { this.dynamicSwitch = dynamicSwitch; }

    public int getInterval() { return interval; }

    public void setInterval(int interval) { this.interval = interval; }

    /** The trace's window; negative means the switch's default. */
    public int getExpire() { return expire; }

    public void setExpire(int expire) { this.expire = expire; }
}
