/*
 * Stand-in for the web-kernel side of the H5 container: the client of the throwaway kernel web view
 * that preloads the tiny-app framework script.
 */
package com.alipay.mobile.nebulamyweb.impl;

import com.alipay.mywebview.sdk.WebResourceResponse;

/** Serves the framework package's resources to the preloading view; no framework package is installed here. */
class JsPreloadWebviewClient extends UCWebViewClient {

    JsPreloadWebviewClient() {
        super(null, null);
    }

    static WebResourceResponse getResource(String url) {
        return null;
    }
}
