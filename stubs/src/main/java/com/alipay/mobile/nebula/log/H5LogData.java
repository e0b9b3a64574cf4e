/*
 * Stand-in for the H5 container's behaviour/tech log (a framework piece that cannot be had): entries go to logcat.
 */
package com.alipay.mobile.nebula.log;

import java.util.LinkedHashMap;
import java.util.Map;

/** One log entry: a seed id and four groups of parameters. */
public class H5LogData {

    private final String seedId;
    private final Param[] params = {new Param(), new Param(), new Param(), new Param()};

    private H5LogData(String seedId) {
        this.seedId = seedId;
    }

    public static H5LogData seedId(String seedId) {
        return new H5LogData(seedId);
    }

    public Param param1() {
        return params[0];
    }

    public Param param2() {
        return params[1];
    }

    public Param param3() {
        return params[2];
    }

    public Param param4() {
        return params[3];
    }

    @Override
    public String toString() {
        return seedId + " " + params[0] + " " + params[1] + " " + params[2] + " " + params[3];
    }

    public static class Param {
        private final Map<String, Object> values = new LinkedHashMap<>();

        public Param add(String key, Object value) {
            values.put(key, value);
            return this;
        }

        public Param addMapParam(Map<String, Object> map) {
            if (map != null) {
                values.putAll(map);
            }
            return this;
        }

        @Override
        public String toString() {
            return values.toString();
        }
    }
}
