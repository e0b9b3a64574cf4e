/* Stand-in for the mPaaS start-up settings: the component settings the app gives, by name. */
package com.mpaas.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MPInitParam {
    private final Map<String, ComponentInitParam> params = new ConcurrentHashMap<>();

    public MPInitParam addComponentInitParam(ComponentInitParam param) {
        params.put(param.getName(), param);
        return this;
    }

    public ComponentInitParam getComponentInitParam(String name) {
        return name == null ? null : params.get(name);
    }
}
