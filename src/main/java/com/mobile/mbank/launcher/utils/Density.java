/*
 * Resets an activity's display metrics so the screen width maps to 375 dp while keeping the user's
 * font scale. The first call records the application's original density and scaled density. It
 * also registers a callback that refreshes the scaled density when the configuration changes, and
 * later calls reuse the recorded values.
 */
package com.mobile.mbank.launcher.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class Density {

    /**
     * A value of 0 means not yet set; the first setDensity call fills it from the application
     * metrics.
     */
    private static float density = 0;
    private static float scaledDensity = 0f;
    /**
     * 以375宽的设计图为基准，重设Activity的density
     */
    public static void setDensity(final Application application, Activity activity) {
        DisplayMetrics appDisplayMetrics = application.getResources().getDisplayMetrics();
        // manage parameters for fit
        if (density == 0) {
            density = appDisplayMetrics.density;
            scaledDensity = appDisplayMetrics.scaledDensity;
            // 添加字体变化监听
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    if (newConfig != null && newConfig.fontScale > 0) {
                        scaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {

                }
            });
        }
        // 适配dp,按照实际手机大小重设density
        float targetDensity = appDisplayMetrics.widthPixels / 375.0f;
        float targetScaledDensity = scaledDensity / density * targetDensity;
        int targetDensityDpi = (int) (160 * targetDensity);
        // 替换Activity的density
        DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
        activityDisplayMetrics.density = targetDensity;
        activityDisplayMetrics.scaledDensity = targetScaledDensity;
        activityDisplayMetrics.densityDpi = targetDensityDpi;
    }
}
