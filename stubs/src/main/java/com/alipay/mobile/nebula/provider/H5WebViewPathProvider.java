/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.nebula.provider;

import android.content.Context;

/** Where the host keeps the third-party web kernel's files (set by the host). */
public interface H5WebViewPathProvider {

    String getWebViewPath(Context context);
}
