/*
 * Stand-in for the MYWeb web kernel SDK: the kernel (a renderer and its native libraries) cannot be
 * had; the code falls back to the system web view.
 */
package com.alipay.mywebview.sdk;

import android.net.Uri;

import java.util.Map;

/** A request a page makes. */
public interface WebResourceRequest {

    Uri getUrl();

    String getMethod();

    Map<String, String> getRequestHeaders();

    boolean hasGesture();

    boolean isForMainFrame();
}
