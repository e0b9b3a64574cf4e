package com.mobile.mbank.common.api.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Window sizes. Screen width, height and the notch check are ScreenUtils'.
 */
public class WindowUtils {

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return ScreenUtils.getScreenHeight(context);
    }

    /**
     * Full display height, including the status and navigation bars.
     */
    public static int getRealHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * Scales a size given for a design of designHeight pixels to this screen's height.
     */
    public static float getScalelSizeForHeight(int size, int designHeight, Context context) {
        return size * (float) getScreenHeight(context) / designHeight;
    }

    public static boolean isConcaveScreens(Context context) {
        return ScreenUtils.isConcaveScreens(context);
    }
}
