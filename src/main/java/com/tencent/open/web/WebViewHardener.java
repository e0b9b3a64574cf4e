/*
 * Applies fixed settings to any WebView passed in: it removes three JavaScript interfaces by name,
 * turns off password saving and file and file-URL access, and turns JavaScript on. A null view is
 * ignored, and the settings steps are skipped when getSettings returns null.
 */
package com.tencent.open.web;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tencent.open.log.SLog;

import app.scanner.StringTable;

/**
 * 强化WebView.
 *
 */
public class WebViewHardener {

    public static void harden(WebView webView) {
        if (webView == null) {
            return;
        }

        removeJsInterfaces(webView);

        WebSettings settings = webView.getSettings();
        if (settings != null) {
            disableFileAccess(settings);
            enableJavaScript(settings);
        }
    }

    private static void removeJsInterfaces(WebView webView) {
        webView.removeJavascriptInterface(StringTable.get(26499));
        webView.removeJavascriptInterface(StringTable.get(26500));
        webView.removeJavascriptInterface(StringTable.get(26501));
    }

    private static void enableJavaScript(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
    }

    private static void disableFileAccess(WebSettings settings) {
        // An exception from any of these setters stops the ones after it and is only logged, so
        // the harden call itself never fails here.
        try {
            settings.setSavePassword(false);
            settings.setAllowFileAccess(false);
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        } catch (Exception e) {
            SLog.e(StringTable.get(26497), StringTable.get(26498), e);
        }
    }
}
