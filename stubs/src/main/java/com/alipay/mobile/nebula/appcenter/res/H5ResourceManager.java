/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.nebula.appcenter.res;

import android.content.res.Resources;

import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.quinox.utils.StreamUtil;

/** The container's bundled resources: raw files read as text. */
public class H5ResourceManager {

    public static String getRaw(int id) {
        return readRawFromResource(id, H5Utils.getContext().getResources());
    }

    /** The raw resource as UTF-8 text, or null when it can't be read. */
    public static String readRawFromResource(int id, Resources resources) {
        try {
            return StreamUtil.streamToString(resources.openRawResource(id));
        } catch (Exception e) {
            return null;
        }
    }
}
