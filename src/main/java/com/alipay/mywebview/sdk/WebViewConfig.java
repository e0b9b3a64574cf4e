package com.alipay.mywebview.sdk;

import app.scanner.M;

/**
 * A plain holder of public mutable fields. Nothing here validates them or sets defaults beyond
 * Java's zero and null.
 */
public class WebViewConfig {
    /**
     *  WebView's Render Type.
     */
    public static class RenderViewType {
        public static final int SURFACE_TYPE = 0;
        public static final int TEXTURE_TYPE = 0;
        public static final int UNKNOWN_TYPE = 0;

        static {
            M.a(RenderViewType.class, 3687);
        }
    }

    public long renderStartToken;

    public String renderConstructUrl;

    /**
     * The render type that the app wants the WebView to create, one of the
     * {@link RenderViewType} values.
     */
    public int renderViewType;

    /**
     * The identity of a WebView.
     */
    public String appId;
}
