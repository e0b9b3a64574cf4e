/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.nebula.webview;

import android.graphics.Bitmap;

/** One entry of a page's history. */
public interface APWebHistoryItem {

    String getUrl();

    String getOriginalUrl();

    String getTitle();

    Bitmap getFavicon();
}
