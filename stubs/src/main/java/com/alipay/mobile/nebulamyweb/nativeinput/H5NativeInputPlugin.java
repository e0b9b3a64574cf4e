/*
 * Stand-in for the web-kernel side of the H5 container: the UC/MYWeb kernel (a renderer and its native
 * libraries) cannot be had; the code falls back to the system web view.
 */
package com.alipay.mobile.nebulamyweb.nativeinput;

import android.content.Context;
import android.view.View;

import com.alipay.mobile.h5container.api.H5SimplePlugin;

/** The plugin that puts native inputs over a kernel web view's page inputs. */
public class H5NativeInputPlugin extends H5SimplePlugin {

    private final Context mContext;
    private final View mWebView;

    public H5NativeInputPlugin(Context context, View webView) {
        mContext = context;
        mWebView = webView;
    }
}
