/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.nebula.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Page;

import java.lang.ref.WeakReference;
import java.util.Map;

/** A native view placed inside a page: the page and context it was created for, and its callbacks. */
public abstract class H5BaseEmbedView {

    protected WeakReference<Context> mContext;
    protected WeakReference<H5Page> mH5Page;

    public void onCreate(Context context, H5Page h5Page) {
        mContext = new WeakReference<>(context);
        mH5Page = new WeakReference<>(h5Page);
    }

    public abstract View getView(int width, int height, String embedId, String type, Map<String, String> params);

    public abstract View getSpecialRestoreView(int width, int height, String embedId, String type, Map<String, String> params);

    public abstract Bitmap getSnapshot(int width, int height, String embedId, String type, Map<String, String> params);

    public abstract void onEmbedViewAttachedToWebView(int width, int height, String embedId, String type, Map<String, String> params);

    public abstract void onEmbedViewDetachedFromWebView(int width, int height, String embedId, String type, Map<String, String> params);

    public abstract void onEmbedViewDestory(int width, int height, String embedId, String type, Map<String, String> params);

    public abstract void onEmbedViewParamChanged(int width, int height, String embedId, String type, Map<String, String> params,
                                                 String[] changedNames, String[] changedValues);

    public abstract void onEmbedViewVisibilityChanged(int width, int height, String embedId, String type, Map<String, String> params,
                                                      int visibility);

    public abstract void onReceivedMessage(String actionType, JSONObject data, H5BridgeContext bridgeContext);

    public abstract void onReceivedRender(JSONObject data, H5BridgeContext bridgeContext);

    public abstract void onWebViewResume();

    public abstract void onWebViewPause();

    public abstract void onWebViewDestory();

    public void triggerPreSnapshot() {
    }
}
