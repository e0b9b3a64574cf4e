/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.nebula.config;

/** A native view type a page may embed: its type, the action that creates it and its class. */
public class H5EmbedViewConfig {

    public String viewType;
    public String actionName;
    public String viewName;

    public H5EmbedViewConfig(String viewType, String actionName, String viewName) {
        this.viewType = viewType;
        this.actionName = actionName;
        this.viewName = viewName;
    }
}
