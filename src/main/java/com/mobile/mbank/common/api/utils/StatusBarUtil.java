/*
 * Changes how an Activity's status bar looks: whether its icons and text are dark or light, what
 * color sits behind it, and whether page content is laid out underneath it. The light/dark switch
 * has three routes. The platform flag SYSTEM_UI_FLAG_LIGHT_STATUS_BAR is one. Reflective writes to
 * a LayoutParams int field are another. A reflective call to a two-int window method is the third.
 * Every class, field and method name used by reflection comes from StringTable, so a device that
 * lacks them ends in a catch block and the method returns false. Both setStatusBarDarkMode
 * overloads reach only the platform flag route, and isFlyme4Later and isMIUI6Later are separate
 * checks a caller can use to pick a vendor route.
 */
package com.mobile.mbank.common.api.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.scanner.StringTable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.regex.Pattern;

/**
 * All methods are static and keep no state between calls.
 */
public class StatusBarUtil {
    /**
     * 适用于 Flyme4 以上版本的智能手机机型
     *
     * @param window          需要设置的窗口
     * @param isFontColorDark 是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回 true
     */

    public static boolean FlymeSetStatusBarLightMode(Window window, boolean isFontColorDark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                // getDeclaredField also finds non-public fields, which is why both fields are made
                // accessible before being read.
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField(StringTable.get(31510));
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField(StringTable.get(31511));
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // A null receiver reads the field as static, giving the bit mask to apply.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (isFontColorDark) {
                    // Only the mask bit changes; for example, with bit 0x200 and value 0x3,
                    // setting gives 0x203 and clearing gives 0x3 again.
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Writing the params back through setAttributes makes the window dispatch the
                // change; editing lp alone does not.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * The window method found by reflection is called with the flag as its second argument in both
     * cases, and with the flag or 0 as its first. The inline comments read these as set and clear.
     * A second, platform-flag step then follows.
     */
    public static boolean MIUISetStatusBarLightMode(Activity activity, boolean isFontColorDark) {

        Window window = activity.getWindow();

        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName(StringTable.get(31512));
                Field field = layoutParams.getField(StringTable.get(31513));
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod(StringTable.get(31514), int.class, int.class);
                if (isFontColorDark) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;
            } catch (Exception e) {
                // Returning here skips the platform-flag step whenever the reflective step fails.
                return false;
            }

            try {
                if (isFontColorDark) {
                    // LAYOUT_FULLSCREEN is set along with the light bit, so content also extends
                    // under the status bar.
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                } else {
                    // Passing 0 clears every system UI flag, not only the light bit;
                    // setStatusBarDarkModeForM instead keeps the other flags.
                    activity.getWindow().getDecorView().setSystemUiVisibility(0);
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 判断是否Flyme4以上
     */
    public static boolean isFlyme4Later() {
        // The first two checks share one StringTable entry. The third uses find, so the pattern
        // may match anywhere in Build.DISPLAY, ignoring case.
        return Build.FINGERPRINT.contains(StringTable.get(31515))
                || Build.VERSION.INCREMENTAL.contains(StringTable.get(31515))
                || Pattern.compile(StringTable.get(31516), Pattern.CASE_INSENSITIVE)
                .matcher(Build.DISPLAY)
                .find();
    }

    /**
     * 判断是否为MIUI6以上
     */
    public static boolean isMIUI6Later() {
        try {
            // Loads a class by a StringTable name and calls one of its static String-argument
            // methods; a null result makes the matcher throw, which returns false.
            @SuppressLint("PrivateApi") final Class<?> clz = Class.forName(StringTable.get(31517));
            final Method mtd = clz.getMethod(StringTable.get(31518), String.class);
            final String val = (String) mtd.invoke(null, StringTable.get(31519));
            final Pattern pat = Pattern.compile(StringTable.get(31520));
            // Every regex match is replaced before parsing, so the remaining text must be a plain
            // integer; otherwise parseInt throws and the method returns false.
            final String num = pat.matcher(val).replaceAll(StringTable.get(31521));
            return Integer.parseInt(num) >= 6;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 在状态栏位置放一个带标记的视图来显示颜色，已有的同标记视图会先被移除
     */
    public static void setKitKatStatusBarColor(Activity activity, int color) {
        // The tag is what lets a later call find and replace this view.
        String TagStatusBar = StringTable.get(31522);
        if (activity == null) {
            return;
        }

        try {
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            // Removing the earlier tagged view keeps repeated calls from stacking several colored
            // views.
            View fakeStatusBarView = decorView.findViewWithTag(TagStatusBar);
            if (fakeStatusBarView != null) {
                decorView.removeView(fakeStatusBarView);
            }
            View statusBarView = new View(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    WindowUtils.getStatusBarHeight(activity));
            // The decor view is a FrameLayout, so TOP gravity pins the view to the status bar
            // area, with the height WindowUtils reports.
            params.gravity = Gravity.TOP;
            statusBarView.setLayoutParams(params);
            statusBarView.setBackgroundColor(color);
            statusBarView.setTag(TagStatusBar);
            // Added last, so it draws above the existing content.
            decorView.addView(statusBarView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setStatusBarDarkMode(Activity activity, boolean isDarkMode) {
        setStatusBarDarkMode(activity.getWindow(), isDarkMode);
    }

    /**
     * Same field-bit toggle as FlymeSetStatusBarLightMode, but with its own StringTable names, and
     * it logs through Logcat when reflection fails.
     */
    public static boolean setStatusBarDarkModeForFlyme4(Window window, boolean isDarkMode) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField(StringTable.get(31523));
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField(StringTable.get(31524));
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (isDarkMode) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
                Logcat.e(StringTable.get(31525), StringTable.get(31526));
                result = false;
            }
        }
        return result;
    }

    @TargetApi(23)
    public static boolean setStatusBarDarkModeForM(Window window, boolean isDarkMode) {
        // Reads the current flags so only the light bit changes; for example, 0x400 becomes 0x2400
        // when set and stays 0x400 when cleared.
        int systemUi = window.getDecorView().getSystemUiVisibility();
        if (isDarkMode) {
            systemUi |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            systemUi &= (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        window.getDecorView().setSystemUiVisibility(systemUi);
        // Returns true unconditionally; a null window throws instead of returning false.
        return true;
    }

    /**
     * Unlike MIUISetStatusBarLightMode, this makes one reflective call and never touches the
     * system UI flags.
     */
    public static boolean setStatusBarDarkModeForMIUI6(Window window, boolean isDarkMode) {
        boolean result;
        Class clazz = window.getClass();
        try {
            int darkModeFlag;
            Class layoutParams = Class.forName(StringTable.get(31527));
            Field field = layoutParams.getField(StringTable.get(31528));
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod(StringTable.get(31529), int.class, int.class);
            extraFlagField.invoke(window, isDarkMode ? darkModeFlag : 0, darkModeFlag);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * setSystemUiVisibility below replaces all flags, so a light-status bit set earlier is lost; a
     * dark-mode call has to come after this one.
     */
    public static void setStatusColor(Activity activity, int statusColor) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        // A translucent status bar is drawn by the system and would hide the chosen color.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(option);

        // The window only paints setStatusBarColor's color when it is drawing the system bar
        // backgrounds itself.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusColor);
    }

    public static boolean setStatusBarDarkMode(Window window, boolean isDarkMode) {
        // Always takes the platform-flag route; the vendor reflective methods are never tried
        // here.
        return setStatusBarDarkModeForM(window, isDarkMode);
    }

    /***
     * 页面延伸到状态栏下方，状态栏背景与页面表现融于一体
     */
    public static void StatusBarDarkMode(Activity activity) {
        if (activity != null) {
            View decorView = activity.getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            // Replaces all flags with LAYOUT_FULLSCREEN alone, which also clears any light-status
            // bit, so icons return to light.
            decorView.setSystemUiVisibility(option);
        }
    }

    public static void StatusBarLightMode(Activity activity) {
        //设置顶部状态栏显示黑色的字体
        if (activity != null) {
            View decorView = activity.getWindow().getDecorView();
            // Unlike StatusBarDarkMode, this also sets the light bit, giving dark icons over
            // content laid out under the bar.
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
        }
    }
}
