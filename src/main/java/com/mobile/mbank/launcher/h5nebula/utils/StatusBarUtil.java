/*
 * Makes an activity's status bar transparent or tinted and keeps its content laid out below it.
 * Most public methods first set window flags, either through setTransparentStatusBarFlags or
 * inline addFlags calls. They then either set the window's status bar color directly, or add a
 * plain View sized by getStatusBarHeight and tagged with a fixed id, so that a later call finds
 * and recolors that same view instead of adding a second one. setContentFitsSystemWindows and
 * adjustDrawerLayoutFitting then turn fitsSystemWindows on or off so that content is inset, or
 * not, beneath the bar.
 */
package com.mobile.mbank.launcher.h5nebula.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bodintl.mbank.prd.R;
import com.mobile.mbank.common.api.utils.ScreenUtils;

import app.scanner.StringTable;
import guard.WindowFlagHelper;

public class StatusBarUtil {
    /**
     * Alpha used for every fake status bar view made by createStatusBarView; 0 makes
     * blendColorWithAlpha return the color unchanged.
     */
    public static final int DEFAULT_STATUS_BAR_ALPHA = 0;
    static {
        // Runs once when the class initializes, ahead of the StringTable.get lookups in
        // getStatusBarHeight.
        StringTable.load(StatusBarUtil.class, 3370);
    }

    /**
     * Builds a full-width view whose height is the status bar height and whose background is the
     * blended color. The id it sets is what setColorDiff and setColorForDrawerLayoutDiff search
     * for in order to reuse the view.
     */
    private static View createFakeStatusBarView(Activity activity, @ColorInt int statusBarColor, int statusBarAlpha) {
        View statusBarView = new View(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
        statusBarView.setLayoutParams(layoutParams);
        statusBarView.setBackgroundColor(blendColorWithAlpha(statusBarColor, statusBarAlpha));
        statusBarView.setId(R.id.statusbarutil_fake_status_bar_view);
        return statusBarView;
    }

    /**
     * Expects the drawer panel at child index 1 of the DrawerLayout, with the content layout
     * passed in separately. It clears fitsSystemWindows on all three so that none of them is inset
     * again, since the fake bar view already takes the top space.
     */
    private static void adjustDrawerLayoutFitting(DrawerLayout drawerLayout, ViewGroup rootContent) {
        ViewGroup contentLayout = (ViewGroup) drawerLayout.getChildAt(1);
        drawerLayout.setFitsSystemWindows(false);
        rootContent.setFitsSystemWindows(false);
        rootContent.setClipToPadding(true);
        contentLayout.setFitsSystemWindows(false);
    }

    /**
     * Only ViewGroup children of the android.R.id.content frame are changed; a plain View child is
     * skipped. Setting fitsSystemWindows together with clipToPadding lets each group be padded
     * down by the system inset while the status bar draws over the top of the window.
     */
    private static void setContentFitsSystemWindows(Activity activity) {
        ViewGroup contentFrameLayout = (ViewGroup) activity.findViewById(android.R.id.content);
        int count = contentFrameLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = contentFrameLayout.getChildAt(i);
            if (view instanceof ViewGroup) {
                view.setFitsSystemWindows(true);
                ((ViewGroup) view).setClipToPadding(true);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void setTransparentStatusBarFlags(Activity activity) {
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window paint the bar with the transparent
        // color set below. The translucent status flag is passed to WindowFlagHelper instead of
        // addFlags.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        WindowFlagHelper.applyFlag(activity.getWindow(), WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Starts from 0 and reads the dimension only when getIdentifier returns a positive id, since 0
     * means no such resource. On a concave screen from a matching brand, the second value from
     * ScreenUtils.getNotchSize wins when it is larger; for example, a resource of 72 px and a
     * notch value of 96 px gives 96.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int idResources = context.getResources().getIdentifier(StringTable.get(103603), StringTable.get(103604),
                StringTable.get(103605));
        if (idResources > 0) {
            result = context.getResources().getDimensionPixelSize(idResources);
        }
        if (ScreenUtils.isConcaveScreens(context) && Build.BRAND.contains(StringTable.get(103606))) {
            int statusBarHeight = ScreenUtils.getNotchSize(context)[1];
            if(statusBarHeight>result) result=statusBarHeight;
        }
        return result;
    }

    /**
     * Uses a fixed alpha of 112, so the color is darkened: a channel of 200 becomes (int)(200 × (1
     * − 112/255) + 0.5) = 112.
     */
    public static void setColor(Activity activity, @ColorInt int color) {
        setColor(activity, color, 112);
    }

    /**
     * A fake view that is found is made visible again only when it is GONE, and is then recolored;
     * otherwise a new one is appended to the content frame. The color is never blended here,
     * because createStatusBarView passes alpha 0.
     */
    @Deprecated
    public static void setColorDiff(Activity activity, @ColorInt int statusBarColor) {
        setTransparentStatusBarFlags(activity);

        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        View fakeStatusBarView = contentView.findViewById(R.id.statusbarutil_fake_status_bar_view);
        if (fakeStatusBarView != null) {
            if (fakeStatusBarView.getVisibility() == View.GONE) {
                fakeStatusBarView.setVisibility(View.VISIBLE);
            }
            fakeStatusBarView.setBackgroundColor(statusBarColor);
        } else {
            contentView.addView(createStatusBarView(activity, statusBarColor));
        }

        setContentFitsSystemWindows(activity);
    }

    /**
     * The fake view goes at index 0 of the DrawerLayout's first child. A LinearLayout already
     * places the next child below it; for any other layout, the child at index 1 gets top padding
     * equal to the bar height. setPadding replaces the padding rather than adding to it, so
     * repeated calls do not stack.
     */
    @Deprecated
    public static void setColorForDrawerLayoutDiff(Activity activity, DrawerLayout drawerLayout,
                                               @ColorInt int statusBarColor) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        ViewGroup contentLayout = (ViewGroup) drawerLayout.getChildAt(0);
        View fakeStatusBarView = contentLayout.findViewById(R.id.statusbarutil_fake_status_bar_view);
        if (fakeStatusBarView != null) {
            if (fakeStatusBarView.getVisibility() == View.GONE) {
                fakeStatusBarView.setVisibility(View.VISIBLE);
            }
            fakeStatusBarView.setBackgroundColor(statusBarColor);
        } else {
            contentLayout.addView(createStatusBarView(activity, statusBarColor), 0);
        }
        if (!(contentLayout instanceof LinearLayout) && contentLayout.getChildAt(1) != null) {
            contentLayout.getChildAt(1).setPadding(0, getStatusBarHeight(activity), 0, 0);
        }
        adjustDrawerLayoutFitting(drawerLayout, contentLayout);
    }

    @Deprecated
    public static void setTranslucentDiff(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentFitsSystemWindows(activity);
    }

    /**
     * Only the content child at index 0 is set to fit system windows; the drawer at index 1 and
     * the DrawerLayout itself are left to draw under the bar.
     */
    @Deprecated
    public static void setTranslucentForDrawerLayoutDiff(Activity activity, DrawerLayout drawerLayout) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        ViewGroup contentLayout = (ViewGroup) drawerLayout.getChildAt(0);
        contentLayout.setFitsSystemWindows(true);
        contentLayout.setClipToPadding(true);

        ViewGroup drawer = (ViewGroup) drawerLayout.getChildAt(1);
        drawer.setFitsSystemWindows(false);

        drawerLayout.setFitsSystemWindows(false);
    }

    /**
     * Makes the bar fully transparent, then insets the ViewGroup children of the content frame so
     * that they start below it.
     */
    public static void setTransparent(Activity activity) {
        setTransparentStatusBarFlags(activity);
        setContentFitsSystemWindows(activity);
    }


    /**
     * Unlike the Diff variants, this adds no fake view: the blended color goes straight to
     * Window.setStatusBarColor. An alpha of 255 gives a scale of 0, and so opaque black.
     */
    public static void setColor(Activity activity, @ColorInt int statusBarColor, @IntRange(from = 0, to = 255) int statusBarAlpha) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        WindowFlagHelper.applyFlag(activity.getWindow(), WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        activity.getWindow().setStatusBarColor(blendColorWithAlpha(statusBarColor, statusBarAlpha));
    }

    private static View createStatusBarView(Activity activity, @ColorInt int color) {
        return createFakeStatusBarView(activity, color, DEFAULT_STATUS_BAR_ALPHA);
    }

    /**
     * Alpha 0 returns the input as is, keeping its own alpha byte. Otherwise each RGB channel is
     * scaled by 1 − alpha/255 and rounded; for example, alpha 112 turns a blue of 255 into 143.
     */
    private static int blendColorWithAlpha(@ColorInt int color, int alpha) {
        if (alpha == 0) return color;
        float a = 1 - alpha / 255f;
        int red = color >> 16 & 0xff;
        int green = color >> 8 & 0xff;
        int blue = color & 0xff;
        red = (int) (red * a + 0.5);
        green = (int) (green * a + 0.5);
        blue = (int) (blue * a + 0.5);
        // The top byte is always 0xff here, so the input color's own alpha is dropped.
        return 0xff << 24 | red << 16 | green << 8 | blue;
    }

}
