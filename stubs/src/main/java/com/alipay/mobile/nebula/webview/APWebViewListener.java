/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.nebula.webview;

import android.graphics.Bitmap;
import android.view.View;

import java.util.Map;

/** The container's side of a web view: its embedded native views and scroll/detach events. */
public interface APWebViewListener {

    View getEmbedView(int width, int height, String viewId, String type, Map<String, String> params);

    Bitmap getSnapshot(int width, int height, String viewId, String type, Map<String, String> params);

    void onEmbedViewAttachedToWebView(int width, int height, String viewId, String type, Map<String, String> params);

    void onEmbedViewDetachedFromWebView(int width, int height, String viewId, String type, Map<String, String> params);

    void onEmbedViewDestory(int width, int height, String viewId, String type, Map<String, String> params);

    void onEmbedViewVisibilityChanged(int width, int height, String viewId, String type, Map<String, String> params, int visibility);

    void overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY);

    void onDetachedFromWindow();
}
