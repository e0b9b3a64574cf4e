/*
 * Stand-in for the H5 container's behaviour/tech log (a framework piece that cannot be had): entries go to logcat.
 */
package com.alipay.mobile.nebula.log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One log entry: a seed id and four groups of parameters; paramN() picks the group add() fills. */
public class H5LogData {

    private final String seedId;
    private final List<Map<String, Object>> params = new ArrayList<>();
    private Map<String, Object> current;

    private H5LogData(String seedId) {
        this.seedId = seedId;
        for (int i = 0; i < 4; i++) {
            params.add(new LinkedHashMap<String, Object>());
        }
        current = params.get(0);
    }

    public static H5LogData seedId(String seedId) {
        return new H5LogData(seedId);
    }

    public H5LogData param1() {
        current = params.get(0);
        return this;
    }

    public H5LogData param2() {
        current = params.get(1);
        return this;
    }

    public H5LogData param3() {
        current = params.get(2);
        return this;
    }

    public H5LogData param4() {
        current = params.get(3);
        return this;
    }

    public H5LogData add(String key, Object value) {
        current.put(key, value);
        return this;
    }

    public H5LogData addMapParam(Map<String, Object> map) {
        if (map != null) {
            current.putAll(map);
        }
        return this;
    }

    @Override
    public String toString() {
        return seedId + " " + params;
    }
}
