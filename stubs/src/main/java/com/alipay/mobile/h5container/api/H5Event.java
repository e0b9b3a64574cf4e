/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.h5container.api;

import android.app.Activity;
import com.alibaba.fastjson.JSONObject;

/** One call from the page: its action name, its parameters and the page it came from. */
public class H5Event {

    private final String action;
    private final JSONObject param;
    private final H5Page page;
    private final Activity activity;

    public H5Event(String action, JSONObject param, H5Page page, Activity activity) {
        this.action = action;
        this.param = param == null ? new JSONObject() : param;
        this.page = page;
        this.activity = activity;
    }

    public String getAction() {
        return action;
    }

    public JSONObject getParam() {
        return param;
    }

    public H5Page getH5page() {
        return page;
    }

    public H5CoreNode getTarget() {
        return page;
    }

    public Activity getActivity() {
        return activity;
    }
}
