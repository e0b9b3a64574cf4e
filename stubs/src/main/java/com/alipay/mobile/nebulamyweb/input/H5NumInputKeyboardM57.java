/*
 * Stand-in for the web-kernel side of the H5 container: the UC/MYWeb kernel (a renderer and its native
 * libraries) cannot be had; the code falls back to the system web view.
 */
package com.alipay.mobile.nebulamyweb.input;

import android.content.Context;
import android.view.View;

import com.alipay.mobile.nebula.webview.APWebView;

/** The number keyboard for the kernel's M57 line. */
public class H5NumInputKeyboardM57 extends H5NumInputKeyboard {

    private final Context mContext;
    private final View mWebView;
    private final APWebView mApWebView;

    public H5NumInputKeyboardM57(Context context, View webView, APWebView apWebView) {
        mContext = context;
        mWebView = webView;
        mApWebView = apWebView;
    }
}
