/*
 * Stand-in for the NebulaX kernel API (engines, views, bridges, extension points): the kernel is a
 * framework piece that cannot be had. No kernel extensions are registered here.
 */
package com.alipay.mobile.nebulax.engine.api.bridge.model;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.engine.api.NXView;
import com.alipay.mobile.nebulax.kernel.node.Node;

/** One call from a view to native: its id, action name and parameters. */
public class BridgeContext {
    private final String id;
    private final String name;
    private final JSONObject params;
    private Node node;
    private NXView nebulaXView;
    private String source;
    private boolean dispatcherOnWorkerThread;

    public BridgeContext(String id, String name, JSONObject params) {
        this.id = id;
        this.name = name;
        this.params = params;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public JSONObject getParams() {
        return params;
    }

    public Node getNode() {
        return node;
    }

    public NXView getNebulaXView() {
        return nebulaXView;
    }

    public String getSource() {
        return source;
    }

    public boolean isDispatcherOnWorkerThread() {
        return dispatcherOnWorkerThread;
    }

    public static class Builder {
        private String id;
        private String name;
        private JSONObject params;
        private Node node;
        private NXView nebulaXView;
        private String source;
        private boolean dispatcherOnWorkerThread;

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder params(JSONObject params) {
            this.params = params;
            return this;
        }

        public Builder node(Node node) {
            this.node = node;
            return this;
        }

        public Builder nebulaXView(NXView view) {
            this.nebulaXView = view;
            return this;
        }

        public Builder source(String source) {
            this.source = source;
            return this;
        }

        public Builder dispatcherOnWorkerThread(boolean onWorkerThread) {
            this.dispatcherOnWorkerThread = onWorkerThread;
            return this;
        }

        public BridgeContext build() {
            BridgeContext context = new BridgeContext(id, name, params);
            context.node = node;
            context.nebulaXView = nebulaXView;
            context.source = source;
            context.dispatcherOnWorkerThread = dispatcherOnWorkerThread;
            return context;
        }
    }
}
