/*
 * Switches the status-bar icons between dark and light through platform members that the static
 * initializer looks up once by reflection and caches in the four static fields. The
 * Activity-and-int entry point first tries a method that takes an int. Failing that, it turns the
 * color into a dark/light choice by its grey level and uses the boolean method, a
 * window-attributes field and a view visibility bit. Members that did not resolve are skipped, and
 * reflection failures are caught and ignored.
 */
package com.mobile.mbank.fixedtemplate.titlebar.utils;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.scanner.StringTable;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FlymeStatusBarUtils {
    private static Method darkIconIntMethod;
    private static Method darkIconBoolMethod;
    private static Field layoutParamsFlagField;
    private static int systemUiDarkFlag;

    /**
     * Writes the value into the reflected LayoutParams field and pushes the attributes back to the
     * window only when the value changed, which avoids a redundant window update.
     */
    private static void setDarkIconFlagValue(Window win, int darkIconFlagValue) {
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (layoutParamsFlagField != null) {
            try {
                int oldFlag = layoutParamsFlagField.getInt(winParams);
                if (oldFlag != darkIconFlagValue) {
                    layoutParamsFlagField.set(winParams, darkIconFlagValue);
                    win.setAttributes(winParams);
                }
            } catch (IllegalAccessException localIllegalAccessException) {
            }
        }
    }

    /**
     * Prefers the reflected boolean method; when it is absent, fallbackToFlag decides whether to
     * drive the window directly instead.
     */
    private static void invokeDarkIconMethod(Activity activity, boolean isDarkFont, boolean fallbackToFlag) {
        if (darkIconBoolMethod != null) {
            try {
                darkIconBoolMethod.invoke(activity, isDarkFont);
            } catch (IllegalAccessException localIllegalAccessException) {
            } catch (InvocationTargetException localInvocationTargetException) {
            }
        } else if (fallbackToFlag) {
            setStatusBarDarkIcon(activity.getWindow(), isDarkFont);
        }
    }

    /**
     * Sets or clears only the systemUiDarkFlag bit and keeps all other visibility bits; if the
     * flag never resolved it is 0, so vis equals oldVis and nothing is written.
     */
    private static void applySystemUiFlag(View view, boolean isDarkFont) {
        int oldVis = view.getSystemUiVisibility();
        int vis = oldVis;
        if (isDarkFont) {
            vis |= systemUiDarkFlag;
        } else {
            vis &= ~systemUiDarkFlag;
        }
        if (vis != oldVis) {
            view.setSystemUiVisibility(vis);
        }
    }

    public static void setStatusBarDarkIcon(Activity activity, int expectEdgeValue) {
        if (darkIconIntMethod != null) {
            try {
                darkIconIntMethod.invoke(activity, expectEdgeValue);
            } catch (IllegalAccessException localIllegalAccessException) {
            } catch (InvocationTargetException localInvocationTargetException) {
            }
        } else {
            // Grey threshold 50: 0x303030 greys to 48 and counts as dark, while 0x404040 greys to
            // 64 and does not.
            boolean isDarkFont = FlymeStatusBarUtils.isBlackColor(expectEdgeValue, 50);
            if (layoutParamsFlagField != null) {
                // Passing isDarkFont as the fallback means a missing boolean method leads to a
                // direct window change only for dark colors.
                invokeDarkIconMethod(activity, isDarkFont, isDarkFont);
                FlymeStatusBarUtils.setStatusBarDarkIcon(activity.getWindow(), expectEdgeValue);
            } else {
                FlymeStatusBarUtils.setStatusBarDarkIcon(activity, isDarkFont);
            }
        }
    }

    /**
     * Stores the raw color value in the attributes field and always turns the dark bit on.
     */
    public static void setStatusBarDarkIcon(Window win, int expectEdgeValue) {
        try {
            setDarkIconFlagValue(win, expectEdgeValue);
            applySystemUiFlag(win.getDecorView(), true);
        } catch (Exception localException) {
        }
    }

    public static void setStatusBarDarkIcon(Activity activity, boolean isDarkFont) {
        invokeDarkIconMethod(activity, isDarkFont, true);
    }

    public static void setStatusBarDarkIcon(Window win, boolean isDarkFont) {
        View decor = win.getDecorView();
        if (decor != null) {
            applySystemUiFlag(decor, isDarkFont);
            // Resets the attributes field to 0 so only the visibility bit carries the dark/light
            // choice.
            setDarkIconFlagValue(win, 0);
        }
    }

    public static boolean isBlackColor(int color, int reference) {
        return FlymeStatusBarUtils.toGrey(color) < reference;
    }

    /**
     * The weights 38, 75 and 15 sum to 128, so the shift by 7 keeps the result in 0..255 (white
     * gives 32640 >> 7 = 255, black gives 0); alpha bits are masked away.
     */
    public static int toGrey(int rgb) {
        int blue = (rgb & 0xFF) * 15;
        int green = (rgb & 0xFF00) >> 8;
        int red = (rgb & 0xFF0000) >> 16;
        return (red * 38 + green * 75 + blue) >> 7;
    }

    // Resolve optional platform members by reflection; any that are missing stay unset.
    static {
        // Both method lookups use this one name and differ only by an int or a boolean parameter,
        // so either, both or neither may resolve.
        String funcName = StringTable.get(67194);
        try {
            darkIconIntMethod = Activity.class.getMethod(funcName, new Class[]{Integer.TYPE});
        } catch (NoSuchMethodException localNoSuchMethodException1) {
        }
        try {
            darkIconBoolMethod = Activity.class.getMethod(funcName, new Class[]{Boolean.TYPE});
        } catch (NoSuchMethodException localNoSuchMethodException2) {
        }
        try {
            layoutParamsFlagField = WindowManager.LayoutParams.class.getField(StringTable.get(67195));
        } catch (NoSuchFieldException localNoSuchFieldException1) {
        }
        try {
            // Reads a static constant, hence the null receiver; on failure the flag stays 0.
            systemUiDarkFlag = (View.class.getField(StringTable.get(67196))).getInt(null);
        } catch (NoSuchFieldException localNoSuchFieldException2) {
        } catch (IllegalAccessException localIllegalAccessException) {
        }
    }
}
