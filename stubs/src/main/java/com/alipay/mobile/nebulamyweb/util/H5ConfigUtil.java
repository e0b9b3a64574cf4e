/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.nebulamyweb.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.nebula.util.H5Utils;

/** The container's switches, read from the framework's config service. */
public class H5ConfigUtil {

    public static String getConfig(String key) {
        ConfigService service = H5Utils.findServiceByInterface(ConfigService.class.getName());
        return service == null ? null : service.getConfig(key);
    }

    public static String getConfig(String key, String def) {
        String value = getConfig(key);
        return value == null ? def : value;
    }

    public static JSONObject getConfigJSONObject(String key) {
        return H5Utils.parseObject(getConfig(key));
    }

    public static JSONArray getConfigJSONArray(String key) {
        return H5Utils.parseArray(getConfig(key));
    }
}
