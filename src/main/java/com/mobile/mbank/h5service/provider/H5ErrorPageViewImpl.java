/*
 * Turns on the container's error page and handles every load failure by loading one fixed page
 * from the string table.
 */
package com.mobile.mbank.h5service.provider;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.provider.H5ErrorPageView;
import com.alipay.mobile.nebula.webview.APWebView;

import app.scanner.StringTable;

public class H5ErrorPageViewImpl implements H5ErrorPageView {

    @Override
    public boolean enableShowErrorPage() {
        return true;
    }

    @Override
    public void errorPageCallback(H5Page h5Page, APWebView APWebView, String s, int i, String s1, String s2) {
        // The failing page, error code and description parameters are not used, so every error
        // leads to the same URL.
        APWebView.loadUrl(StringTable.get(86252));
    }
}
