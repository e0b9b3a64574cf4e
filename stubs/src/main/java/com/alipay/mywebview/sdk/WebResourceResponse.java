/*
 * Stand-in for the MYWeb web kernel SDK: the kernel (a renderer and its native libraries) cannot be
 * had; the code falls back to the system web view.
 */
package com.alipay.mywebview.sdk;

import java.io.InputStream;
import java.util.Map;

/** A response the host hands the kernel in place of a network load. */
public class WebResourceResponse {

    private String mMimeType;
    private String mEncoding;
    private int mStatusCode = 200;
    private Map<String, String> mResponseHeaders;
    private InputStream mData;

    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        mMimeType = mimeType;
        mEncoding = encoding;
        mData = data;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public void setResponseHeaders(Map<String, String> headers) {
        mResponseHeaders = headers;
    }
}
