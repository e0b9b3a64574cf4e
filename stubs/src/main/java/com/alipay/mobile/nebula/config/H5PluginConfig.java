/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.nebula.config;

import java.util.ArrayList;
import java.util.List;

/** A plugin the container creates for each page: its class, bundle, scope and the actions it answers. */
public class H5PluginConfig {

    public String bundleName;
    public String className;
    public String scope;
    public List<String> eventList = new ArrayList<>();

    public H5PluginConfig() {
    }

    public H5PluginConfig(String bundleName, String className, String scope, String events) {
        this.bundleName = bundleName;
        this.className = className;
        this.scope = scope;
        setEvents(events);
    }

    public H5PluginConfig(String bundleName, String className, String scope, String events, boolean lazy) {
        this(bundleName, className, scope, events);
    }

    /** Events are given as one string, several separated by '|'; each call adds its events. */
    public void setEvents(String events) {
        if (events == null) {
            return;
        }
        for (String event : events.split("\\|")) {
            if (!event.isEmpty()) {
                eventList.add(event);
            }
        }
    }
}
