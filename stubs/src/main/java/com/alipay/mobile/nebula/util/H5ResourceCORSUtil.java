/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.nebula.util;

import android.net.Uri;

/** Cross-origin headers for resources the container serves from offline packages. */
public class H5ResourceCORSUtil {

    /** Only resources served from an offline package get the header; no offline package is installed here. */
    public static boolean needAddHeader(String url) {
        return false;
    }

    /** The origin (scheme, host and port) of a page URL, or null when it has none. */
    public static String getCORSUrl(String pageUrl) {
        Uri uri = H5UrlHelper.parseUrl(pageUrl);
        if (uri == null || uri.getScheme() == null || uri.getHost() == null) {
            return null;
        }
        return uri.getScheme() + "://" + uri.getHost() + (uri.getPort() == -1 ? "" : ":" + uri.getPort());
    }
}
