/*
 * Sets the status bar to transparent and switches its icon style through standard window and
 * system-UI visibility flags, and delegates the height lookup to WindowUtils.
 */
package com.mobile.mbank.fixedtemplate.titlebar.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mobile.mbank.common.api.utils.WindowUtils;

public class StatusBarUtils {

    /**
     * Replaces the whole visibility value rather than OR-ing bits, so any flag set elsewhere is
     * dropped; fullscreen layout is kept in both branches.
     */
    private static void setLightStatusBarFlag(Window window, boolean light) {
        if (light) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void makeStatusBarTransparent(Window window) {
        // The window must draw system bar backgrounds for setStatusBarColor to take effect, and
        // the translucent flag is cleared so the color is not overridden.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static int getStatusBarHeight(Context context) {
        return WindowUtils.getStatusBarHeight(context);
    }

    public static void setDarkMode(Window window) {
        setLightStatusBarFlag(window, true);
    }

    public static void setLightMode(Window window) {
        setLightStatusBarFlag(window, false);
    }

    /**
     * Returns true unconditionally, with no check of the platform level.
     */
    public static boolean supportTransparentStatusBar() {
        return true;
    }

    public static void transparentStatusBar(Window window) {
        makeStatusBarTransparent(window);
    }

}
