/*
 * Stand-in for the web-kernel side of the H5 container: the UC/MYWeb kernel (a renderer and its native
 * libraries) cannot be had; the code falls back to the system web view.
 */
package com.alipay.mobile.nebulamyweb.util;

import com.alipay.mobile.framework.app.ui.ActivityHelper;

/** Small helpers of the kernel shell. */
public class CommonUtil {

    public static boolean isForeground() {
        return !ActivityHelper.isBackgroundRunning();
    }
}
