/*
 * Stand-in for the MYWeb web kernel SDK: the kernel (a renderer and its native libraries) cannot be
 * had; the code falls back to the system web view.
 */
package com.alipay.mywebview.sdk.intf;

import android.content.Context;

import com.alipay.mywebview.sdk.setup.MYWebViewSetupSettings;

/** A loaded kernel's entry: sets the kernel up and makes the web view implementations. */
public interface IWebViewFactory {

    void initialize(Context context, MYWebViewSetupSettings settings);

    IWebView createWebView(Context context);
}
