/*
 * Answers the web view's SSL errors by cancelling the load, whatever the error is.
 */
package com.mobile.mbank.h5service.provider;

import android.net.http.SslError;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.nebula.provider.H5ReceivedSslErrorHandler;
import com.alipay.mobile.nebula.webview.APSslErrorHandler;
import com.alipay.mobile.nebula.webview.APWebView;

import app.scanner.StringTable;

public class H5ReceivedSslErrorHandlerImpl implements H5ReceivedSslErrorHandler {
    @Override
    public void onReceivedSslError(APWebView webView, APSslErrorHandler handler, SslError error) {
        // Refuse to load pages with SSL certificate errors
        try {
            // Any Throwable from cancel is caught and logged to the trace logger, so the failure
            // does not pass back into the web-view callback.
            handler.cancel();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(StringTable.get(32689), e);
        }
    }
}
