/*
 * Stand-in for the H5 container ("Nebula") core, a framework piece that cannot be had: a page on Android's
 * WebView with a JS bridge that hands each call to the plugins registered through MPNebula.registerH5Plugin.
 */
package com.alipay.mobile.nebulacore.util;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import com.alipay.mobile.nebula.util.H5Utils;

import java.util.List;

public class AccessibilityUtil {

    /** The ids of the accessibility services turned on, comma-separated ("" when none). */
    public static String getEnabledAccessibilities() {
        AccessibilityManager manager = (AccessibilityManager) H5Utils.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (manager == null) {
            return "";
        }
        StringBuilder ids = new StringBuilder();
        List<AccessibilityServiceInfo> services = manager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
        for (AccessibilityServiceInfo info : services) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(info.getId());
        }
        return ids.toString();
    }
}
