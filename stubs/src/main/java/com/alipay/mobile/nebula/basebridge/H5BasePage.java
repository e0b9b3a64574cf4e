/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.nebula.basebridge;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5Context;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageData;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.nebula.view.H5TitleView;
import com.alipay.mobile.nebula.webview.APWebView;

/** A page with no screen (e.g. the service worker's): its params and context, no title bar or bridge. */
public class H5BasePage implements H5Page {
    private Context context;
    private final APWebView webView;
    private final Bundle params;
    private final H5PageData pageData = new H5PageData();

    public H5BasePage(Context context, APWebView webView, Bundle params) {
        this.context = context;
        this.webView = webView;
        this.params = params;
    }

    public void setH5Context(Context context) {
        this.context = context;
    }

    @Override
    public boolean sendEvent(String action, JSONObject param) {
        return false;
    }

    @Override
    public boolean exitPage() {
        return false;
    }

    @Override
    public H5Bridge getBridge() {
        return null;
    }

    @Override
    public H5Context getContext() {
        return new H5Context(context);
    }

    @Override
    public H5TitleView getH5TitleBar() {
        return null;
    }

    @Override
    public H5PageData getPageData() {
        return pageData;
    }

    @Override
    public int getPageId() {
        return hashCode();
    }

    @Override
    public Bundle getParams() {
        return params;
    }

    @Override
    public H5Session getSession() {
        return null;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public APWebView getWebView() {
        return webView;
    }

    @Override
    public View getContentView() {
        return null;
    }
}
