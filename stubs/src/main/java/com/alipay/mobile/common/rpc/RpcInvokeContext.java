/* Stand-in for the RPC layer's per-proxy call settings: gateway URL, timeout, request headers; last response headers. */
package com.alipay.mobile.common.rpc;

import com.alipay.mobile.common.transport.http.HeaderMap;

import java.util.Map;

public class RpcInvokeContext {
    private volatile String mGwUrl;
    private volatile long mTimeout = 30000;
    private volatile Map<String, String> mRequestHeaders = new HeaderMap();
    private volatile Map<String, String> mResponseHeaders = new HeaderMap();

    public RpcInvokeContext(String gwUrl) {
        mGwUrl = gwUrl;
    }

    public String getGwUrl() { return mGwUrl; }
    public void setGwUrl(String gwUrl) { mGwUrl = gwUrl; }
    public long getTimeout() { return mTimeout; }
    public void setTimeout(long timeout) { mTimeout = timeout; }
    public Map<String, String> getRequestHeaders() { return mRequestHeaders; }
    public void setRequestHeaders(Map<String, String> headers) { mRequestHeaders = headers == null ? new HeaderMap() : headers; }
    public void removeRequestHeaders(String key) { mRequestHeaders.remove(key); }
    public Map<String, String> getResponseHeaders() { return mResponseHeaders; }
    void setResponseHeaders(Map<String, String> headers) { mResponseHeaders = headers; }
}
