/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.h5container.api;

import android.os.Bundle;
import android.view.View;

import com.alipay.mobile.nebula.view.H5TitleView;
import com.alipay.mobile.nebula.webview.APWebView;

/** One page of a session: its web view, title bar, parameters and bridge. */
public interface H5Page extends H5CoreNode {

    boolean exitPage();

    H5Bridge getBridge();

    H5Context getContext();

    H5TitleView getH5TitleBar();

    H5PageData getPageData();

    int getPageId();

    Bundle getParams();

    H5Session getSession();

    String getUrl();

    APWebView getWebView();

    /** The page's whole view: title bar and web view. */
    View getContentView();
}
