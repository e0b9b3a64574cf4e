/*
 * Converts between dp, sp and pixels using the system display metrics, and reads screen, status
 * bar and navigation bar sizes from the given Context or WindowManager. Some sizes come from
 * resource identifiers or reflection looked up by name, so their success depends on what the
 * platform provides at runtime.
 */
package cn.lansatec.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import app.scanner.StringTable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class UiUtil {

    private UiUtil() {}

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
     * + 0.5 = 28.
     */
    public static int dip2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(float pxValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Uses scaledDensity, which includes the user's font scale, so sp results differ from dp when
     * that scale is not 1.
     */
    public static int px2sp(float pxValue) {
        final float fontScale = Resources.getSystem().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    public static int sp2px(float spValue) {
        final float fontScale = Resources.getSystem().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);

    }

    /**
     * Falls back to 40 px when the reflective lookup fails with one of the caught exceptions;
     * parse or resource errors are not caught and propagate.
     */
    public static int getStatusBarHeight(Context ctx) {

        int statusHeight = 40;
        try {
            Class<?> clazz = Class.forName(StringTable.get(88528));
            Object object = clazz.newInstance();
            // Reads an int field from a freshly created instance and uses its value as a dimension
            // resource id.
            int height = Integer.parseInt(clazz.getField(StringTable.get(88529)).get(object).toString());
            statusHeight = ctx.getResources().getDimensionPixelSize(height);
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException | NoSuchFieldException e) {

        }
        return statusHeight;
    }

    public static boolean checkDeviceHasNavigationBar(Context ctx) {

        boolean hasMenuKey = ViewConfiguration.get(ctx).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

        // A device counts as having a navigation bar only when it has neither a permanent menu key
        // nor a back key.
        if(!hasMenuKey && !hasBackKey) {
            // 这个设备有一个导航栏
            return true;
        }
        return false;
    }

    public static int getNavigationBarHeight(Context ctx) {

        int navigationBarHeight = 0;
        Resources resources = ctx.getResources();
        // getIdentifier returns 0 when the name is not found, and getDimensionPixelSize then
        // throws Resources.NotFoundException.
        int resourceId = resources.getIdentifier(StringTable.get(88524), StringTable.get(88525), StringTable.get(88526));
        navigationBarHeight = resources.getDimensionPixelSize(resourceId);
        return navigationBarHeight;
    }

    public static Point getScreenSize(Context context)
    {
        Point screenSize = new Point();
        WindowManager wmManager = (WindowManager)context.getSystemService(StringTable.get(88527));
        Display display = wmManager.getDefaultDisplay();
        display.getSize(screenSize);//通过如下方法即可获取当前屏幕分辨率：
        return screenSize;
    }

    public static float getScreenRate(Context ctx) {
        Point sPoint = getScreenSize(ctx);
        // Height divided by width, e.g. 2400 / 1080 ≈ 2.22; a zero width gives Infinity from float
        // division.
        return (float) (sPoint.y) / sPoint.x;
    }

    /**
     * 底部高度
     *
     * @return 底部高度
     */
    public static float getBottomHeight(WindowManager windowManager) {
        if(windowManager == null) return 0;
        float bottomHeight = 0;
        float screenHeight = windowManager.getDefaultDisplay().getHeight();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        try {
            Class<?> c = Class.forName(StringTable.get(88522));
            Method method = c.getMethod(StringTable.get(88523), DisplayMetrics.class);
            method.invoke(display, dm);
            // heightPixels here comes from the reflectively invoked method, which can include area
            // that getHeight leaves out.
            bottomHeight = dm.heightPixels;
        } catch (NoSuchMethodException
                | ClassNotFoundException
                | InvocationTargetException
                | IllegalAccessException e) {
        }
        // E.g. 2400 - 2280 = 120; if reflection fails bottomHeight stays 0 and the result is minus
        // the screen height.
        return bottomHeight - screenHeight;
    }
    
}
