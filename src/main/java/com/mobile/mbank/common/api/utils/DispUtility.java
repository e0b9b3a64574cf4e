/*
 * Keeps app text and layout at a fixed scale by forcing the font scale to 1.0 and the density to
 * the system default read by reflection.
 */
package com.mobile.mbank.common.api.utils;

import android.content.res.Configuration;
import android.content.res.Resources;

import app.scanner.StringTable;

import java.lang.reflect.Method;

/**
 * 显示相关内容工具类
 */
public final class DispUtility {

    @SuppressWarnings("deprecation")
    public static Resources disabledDisplayDpiChange(final Resources resources) {
        final Configuration configuration = resources.getConfiguration();
        if (resources.getConfiguration().fontScale != 1.0f) {
            configuration.fontScale = 1.0f;
        }
        // A result of -1 means the reflective lookup failed, so densityDpi is left as it was.
        final int defaultDensity = getDefaultDisplayDensity();
        if (defaultDensity != -1) {
            configuration.densityDpi = defaultDensity;
        }
        // Applies the edits to the passed Resources itself and returns that same object.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    /**
     * Gets an instance from a static no-argument method of a class named in the table, then calls
     * its one-int method with 0; any failure returns -1.
     */
    public static int getDefaultDisplayDensity() {
        try {
            Class<?> targetClass = Class.forName(StringTable.get(29720));
            Method staticMethod = targetClass.getMethod(StringTable.get(29721));
            staticMethod.setAccessible(true);
            Object instance = staticMethod.invoke(targetClass);
            Method densityMethod = instance.getClass().getMethod(StringTable.get(29722), int.class);
            densityMethod.setAccessible(true);
            return (int) densityMethod.invoke(instance, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

}
