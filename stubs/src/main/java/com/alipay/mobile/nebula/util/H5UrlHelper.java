/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.nebula.util;

import android.net.Uri;
import android.text.TextUtils;

/** URL helpers of the container. */
public class H5UrlHelper {

    /** The parsed URL, or null for an empty or unparseable one. */
    public static Uri parseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            return Uri.parse(url);
        } catch (Exception e) {
            return null;
        }
    }
}
