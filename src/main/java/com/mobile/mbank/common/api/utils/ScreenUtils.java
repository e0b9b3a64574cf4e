/*
 * Static helpers report display facts: whether the screen has a notch, the notch size, the
 * navigation-bar height, the screen width and height in pixels, the status-bar height, and
 * dp-to-pixel conversion. isConcaveScreens compares the lower-cased Build.BRAND with table strings
 * and then picks one of three notch probes. Each reflective probe returns false, or {0, 0}, when
 * any step throws. Width and height are kept in static fields after the first positive read, so
 * later calls skip the WindowManager. The status-bar height and dp conversion are handed to
 * WindowUtils and Utils.
 */
package com.mobile.mbank.common.api.utils;

import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.lang.reflect.Method;

import app.scanner.StringTable;

public class ScreenUtils {
    /**
     * Zero means not yet measured; each getter measures again while its cache is zero or negative.
     */
    private static int screenWidthCache = 0;
    private static int screenHeightCache = 0;

    private ScreenUtils() {
        // Throwing here blocks instantiation even through reflection, so the class can only be
        // used through its static methods.
        throw new UnsupportedOperationException(StringTable.get(35868));
    }

    /**
     * 通过反射查询是否有刘海，并结合系统设置项判断
     *
     * @return 是否是刘海屏，获取失败的话 默认否
     */
    private static boolean hasNotchViaSystemProperty(Context context) {
        boolean result = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class notchClass = classLoader.loadClass(StringTable.get(35869));
            Method get = notchClass.getMethod(StringTable.get(35870));
            // The Class object is passed as the receiver; Method.invoke ignores the receiver when
            // the target method is static.
            boolean hasNotch = (boolean) get.invoke(notchClass);
            boolean notchDisable = isNotchDisplayDisabled(context);
            // The result is true only when both reads succeed and both are true; a throw anywhere
            // above leaves result false.
            result = hasNotch && (notchDisable);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 通过反射方式判断是否有刘海
     *
     * @return 获取是否有刘海的值，获取失败的话 默认否
     */
    private static boolean hasNotchViaReflection() {
        boolean result = false;
        try {
            Class cls = Class.forName(StringTable.get(35871));
            // newInstance needs an accessible no-argument constructor; if there is none, the throw
            // is caught and the result stays false.
            Object obj = cls.newInstance();
            Method method = cls.getDeclaredMethod(StringTable.get(35872), int.class);
            // Passes the fixed int 32 and unboxes the returned Boolean; a null return would throw
            // NullPointerException, which the catch turns into false.
            result = (boolean) method.invoke(obj, 32);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 读取系统设置项，值为0（默认值）时返回true
     */
    private static boolean isNotchDisplayDisabled(Context context) {
        // A missing setting reads as the default 0, which this method reports as true.
        int result = Settings.Secure.getInt(context.getContentResolver(), StringTable.get(35873), 0);
        return (result == 0);
    }

    /**
     * 判断设备是否是凹槽机型（刘海屏规则）
     */
    public static boolean isConcaveScreens(Context context) {
        String manufacturer = android.os.Build.BRAND;
        // Lower-casing first lets the equality checks below match the brand whatever its case.
        manufacturer = manufacturer.toLowerCase();
        // No context, no package manager or an empty brand gives false before any probe runs.
        if (context == null || context.getPackageManager() == null
                || TextUtils.isEmpty(manufacturer)) {
            return false;
        }

        // Each matched brand uses its own probe, either a system feature flag, a reflective call
        // or a reflective call combined with a settings check; any other brand falls through to
        // false.
        if (TextUtils.equals(manufacturer, StringTable.get(35881))) {
            return context.getPackageManager().hasSystemFeature(StringTable.get(35882));
        }

        if (TextUtils.equals(manufacturer, StringTable.get(35883))) {
            return hasNotchViaReflection();
        }

        if (TextUtils.equals(manufacturer, StringTable.get(35884))) {
            return hasNotchViaSystemProperty(context);
        }

        return false;
    }

    /**
     * 通过反射获取凹槽尺寸，获取失败时返回{0, 0}
     */
    public static int[] getNotchSize(Context context) {
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class notchClass = classLoader.loadClass(StringTable.get(35877));
            Method get = notchClass.getMethod(StringTable.get(35878));
            // On success, the returned array replaces the {0, 0} default as is, with no check on
            // its length; on any throw the default is kept.
            ret = (int[]) get.invoke(notchClass);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ret;
    }


    /**
     * 获取虚拟导航栏高度
     */
    public static int getNavigationHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int result = 0;
        Resources resources = context.getResources();
        // getIdentifier returns 0 when no matching resource exists, so result stays 0 in that
        // case.
        int resourceId = resources.getIdentifier(StringTable.get(35874), StringTable.get(35875), StringTable.get(35876));
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 获取屏幕的宽度(像素)
     *
     * @param context 上下文
     */
    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }
        // The screen is measured only once. For example, a display 1080 pixels wide stores 1080,
        // and later calls return it without using the WindowManager.
        if (screenWidthCache <= 0) {
            WindowManager manager = (WindowManager) context.getSystemService(StringTable.get(35880));
            DisplayMetrics outMetrics = new DisplayMetrics();
            // If the service is missing, outMetrics keeps its default fields and the cache is set
            // from them.
            if (manager != null) {
                manager.getDefaultDisplay().getMetrics(outMetrics);
            }
            screenWidthCache = outMetrics.widthPixels;
        }

        return screenWidthCache;
    }

    /**
     * 获取屏幕的高度(像素)
     *
     * @param context 上下文
     */
    public static int getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }
        if (screenHeightCache <= 0) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(StringTable.get(35879));
            if (wm != null) {
                //获取屏幕高度
                wm.getDefaultDisplay().getRealMetrics(dm);
                // getRealMetrics counts the whole display, including areas under system bars,
                // unlike the getMetrics read used for the width.
                int screenHeight = dm.heightPixels;
                screenHeightCache = screenHeight;
                return screenHeightCache;
            } else {
                // Nothing is cached on this path, so the next call tries the service again.
                return 0;
            }
        }

        return screenHeightCache;
    }

    /**
     * 获取状态栏的高度
     *
     * @param context 上下文
     */
    public static int getStatusHeight(Context context) {
        return WindowUtils.getStatusBarHeight(context);
    }

    /**
     * dp to pixels with the display's density, rounded.
     */
    public static int dpToPx(Context context, float dp) {
        return Utils.dip2px(context, dp);
    }
}
