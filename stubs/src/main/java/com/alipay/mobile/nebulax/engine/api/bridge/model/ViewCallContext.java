/*
 * Stand-in for the NebulaX kernel API (engines, views, bridges, extension points): the kernel is a
 * framework piece that cannot be had. No kernel extensions are registered here.
 */
package com.alipay.mobile.nebulax.engine.api.bridge.model;

import com.alibaba.fastjson.JSONObject;

/** A message from native to a view: an event, or the answer to one of the view's calls. */
public class ViewCallContext {
    private String action;
    private String eventId;
    private boolean keep;
    private String type;
    private JSONObject param;

    public String getAction() {
        return action;
    }

    public String getEventId() {
        return eventId;
    }

    public boolean isKeep() {
        return keep;
    }

    public String getType() {
        return type;
    }

    public JSONObject getParam() {
        return param;
    }

    public static class Builder {
        private final ViewCallContext context = new ViewCallContext();

        public Builder action(String action) {
            context.action = action;
            return this;
        }

        public Builder eventId(String eventId) {
            context.eventId = eventId;
            return this;
        }

        public Builder keep(boolean keep) {
            context.keep = keep;
            return this;
        }

        public Builder type(String type) {
            context.type = type;
            return this;
        }

        public Builder param(JSONObject param) {
            context.param = param;
            return this;
        }

        public ViewCallContext build() {
            return context;
        }
    }
}
