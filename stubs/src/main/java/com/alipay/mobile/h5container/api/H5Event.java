/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.h5container.api;

import android.app.Activity;
import android.content.Context;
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

    /** Why a call failed, as a plugin reports it with H5BridgeContext.sendError. */
    public enum Error {
        INVALID_PARAM, UNKNOWN_ERROR
    }

    /** Builds an event sent to a node (a page) from outside the page's own bridge. */
    public static class Builder {
        private String action;
        private JSONObject param;
        private H5CoreNode target;

        public Builder action(String action) {
            this.action = action;
            return this;
        }

        public Builder param(JSONObject param) {
            this.param = param;
            return this;
        }

        public Builder target(H5CoreNode target) {
            this.target = target;
            return this;
        }

        /** The call's type, id, source and threading belong to the sender's bridge; not kept. */
        public Builder type(String type) {
            return this;
        }

        public Builder id(String id) {
            return this;
        }

        public Builder eventSource(String source) {
            return this;
        }

        public Builder keepCallback(boolean keepCallback) {
            return this;
        }

        public Builder dispatcherOnWorkerThread(boolean onWorkerThread) {
            return this;
        }

        public H5Event build() {
            H5Page page = target instanceof H5Page ? (H5Page) target : null;
            Context context = page == null ? null : page.getContext().getContext();
            return new H5Event(action, param, page, context instanceof Activity ? (Activity) context : null);
        }
    }
}
