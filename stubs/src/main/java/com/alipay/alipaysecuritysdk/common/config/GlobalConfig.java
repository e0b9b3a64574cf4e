/* Stand-in for the security SDK's global switches (pushed by its config server, none here): every switch
 * is unset, so callers take their defaults. */
package com.alipay.alipaysecuritysdk.common.config;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class GlobalConfig {
    private static final Map<String, String> SWITCHES = new HashMap<>();
    private static final Map<String, Configuration> CONFIGS = new HashMap<>();

    public String gateway;

    public static synchronized void setGlobalSwitch(String key, String value) {
        SWITCHES.put(key, value);
    }

    public static synchronized String getGlobalSwitch(String key) {
        return SWITCHES.get(key);
    }

    public static boolean getGlobalSwitchBoolean(String key, boolean def) {
        String v = getGlobalSwitch(key);
        return v == null ? def : Boolean.parseBoolean(v) || "1".equals(v);
    }

    public static int getGlobalSwitchInt(String key, int def) {
        try {
            return Integer.parseInt(getGlobalSwitch(key));
        } catch (Exception e) {
            return def;
        }
    }

    /** A switch whose value is a JSON object: the int under subKey, or def. */
    public static int getGlobalSwitch(String key, String subKey, Integer def) {
        JSONObject o = getGlobalSwitchJson(key, null);
        return o == null || !o.containsKey(subKey) ? def : o.getIntValue(subKey);
    }

    /** A switch whose value is a JSON object (its member id when id is given); null when unset. */
    public static JSONObject getGlobalSwitchJson(String key, String id) {
        try {
            JSONObject o = JSON.parseObject(getGlobalSwitch(key));
            return id == null || o == null ? o : o.getJSONObject(id);
        } catch (Exception e) {
            return null;
        }
    }

    public static synchronized Configuration getConfiguration(String appName) {
        return CONFIGS.get(appName);
    }

    public static synchronized void setConfiguration(String appName, Configuration configuration) {
        CONFIGS.put(appName, configuration);
    }
}
