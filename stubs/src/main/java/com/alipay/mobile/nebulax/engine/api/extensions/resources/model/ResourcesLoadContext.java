/*
 * Stand-in for the NebulaX kernel API (engines, views, bridges, extension points): the kernel is a
 * framework piece that cannot be had. No kernel extensions are registered here.
 */
package com.alipay.mobile.nebulax.engine.api.extensions.resources.model;

import android.net.Uri;

import com.alipay.mobile.nebulax.kernel.node.Node;

/** What a resource load asks for: the address, the node asking and the kind of page. */
public class ResourcesLoadContext {
    public static final int WEBTYPE_THIRD_PARTY = 1;

    public Uri uri;
    public Node sourceNode;
    public String originUrl;
    public boolean canAsyncFallback;
    public int webType;
    public boolean isMainDoc;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final ResourcesLoadContext context = new ResourcesLoadContext();

        public Builder uri(Uri uri) { context.uri = uri; return this; }
        public Builder sourceNode(Node node) { context.sourceNode = node; return this; }
        public Builder originUrl(String url) { context.originUrl = url; return this; }
        public Builder canAsyncFallback(boolean can) { context.canAsyncFallback = can; return this; }
        public Builder webType(int type) { context.webType = type; return this; }
        public Builder isMainDoc(boolean isMainDoc) { context.isMainDoc = isMainDoc; return this; }
        public ResourcesLoadContext build() { return context; }
    }
}
