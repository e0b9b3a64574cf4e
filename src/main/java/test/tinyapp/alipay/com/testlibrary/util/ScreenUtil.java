/*
 * Supplies screen measurements for the performance panel: dp-to-pixel conversion and the screen
 * width, both read through the context from H5Utils. The class initializer loads the values and
 * then sets them back to sentinels, so the first getScreenWidth call reads the display again.
 */
package test.tinyapp.alipay.com.testlibrary.util;

import android.view.WindowManager;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.util.H5Utils;

import app.scanner.StringTable;

import java.lang.reflect.Field;

@MpaasClassInfo(BundleName = "android-phone-wallet-nebulaappproxy", ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-nebulaappproxy")
public class ScreenUtil {

    private static int statusBarHeight;
    private static int screenWidth;
    private static int screenHeight;

    static {
        loadStatusBarHeight();
        loadScreenSize();
        // The cached values are reset after loading
        statusBarHeight = Integer.MAX_VALUE;
        // -1 marks the size as not loaded; getScreenWidth checks for it and reloads.
        screenWidth = -1;
        screenHeight = -1;
    }

    public static int getScreenWidth() {
        if (screenWidth == -1) {
            ScreenUtil.loadScreenSize();
        }
        return screenWidth;
    }

    private static int loadStatusBarHeight() {
        try {
            // The class and field names come from StringTable; the field value is parsed as a
            // dimension resource id. Any exception is printed and leaves statusBarHeight
            // unchanged.
            Class<?> clazz = Class.forName(StringTable.get(87081));
            Object obj = clazz.newInstance();
            Field field = clazz.getField(StringTable.get(87082));
            int statusBarHeightResId = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = H5Utils.getContext().getResources().getDimensionPixelSize(statusBarHeightResId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return statusBarHeight;
    }

    private static void loadScreenSize() {
        WindowManager wm = (WindowManager) H5Utils.getContext().getSystemService(StringTable.get(87083));
        // Display.getWidth and getHeight are deprecated and report the app's usable display size.
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
    }

    public static int dpToPx(int dp) {
        float density = H5Utils.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 is
        // 27.5, plus 0.5 gives 28.
        return (int) (dp * density + 0.5);
    }

}
