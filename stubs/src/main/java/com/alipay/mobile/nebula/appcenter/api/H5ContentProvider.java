/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.nebula.appcenter.api;

import android.webkit.WebResourceResponse;

/** Serves a session's resources from its offline package. */
public interface H5ContentProvider {

    void getContent(String url, ResponseListen listener);

    /** The package's response for the URL, or null when the package holds none. */
    WebResourceResponse getContent(String url, boolean fromPackageOnly);

    /** The package's response for a path inside the package, or null when it holds none. */
    WebResourceResponse getContentByPath(String path);

    interface ResponseListen {
        void onGetResponse(WebResourceResponse response);
    }
}
