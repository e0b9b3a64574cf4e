/*
 * Looks up drawables and strings by resource id in the resources of the bundle named by
 * bundleName, which it gets through the launcher agent's bundle context. Any exception in that
 * lookup chain is logged and replaced by null for drawables or a fallback table string for text.
 */
package com.alipay.mobile.android.security.upgrade.util;

import android.graphics.drawable.Drawable;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import app.scanner.StringTable;

public class ResourcesUtil {
    private static final String TAG = null;
    private static String bundleName;

    static {
        // Calls StringTable.init with this class and a fixed number once, when the class loads,
        // before the getters below read any table strings.
        StringTable.init(ResourcesUtil.class, 2309);
    }

    public static Drawable getDrawable(int i) {
        Drawable drawable;
        try {
            drawable = LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle(bundleName).getDrawable(i);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(StringTable.get(52117), StringTable.get(52118));
            drawable = null;
        }
        return drawable;
    }

    public static String getString(int i) {
        try {
            return LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle(bundleName).getString(i);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(StringTable.get(52119), StringTable.get(52120));
            // The caller gets this table string instead of an exception when the lookup fails.
            return StringTable.get(52121);
        }
    }
}
