/*
 * Supplies two report fields: a width-and-height string measured once from the default display and
 * then cached, and the default locale's language code.
 */
package com.tencent.open.report;

import android.content.Context;
import android.text.TextUtils;
import android.view.WindowManager;

import app.scanner.StringTable;

import java.util.Locale;

public class DeviceInfo2 {

    private static String screenSize;

    private static String unusedCache;

    public static String getScreenSize(Context context) {
        // Once cached, the value is returned without measuring again, so later display changes are
        // not reflected.
        if (!TextUtils.isEmpty(screenSize)) {
            return screenSize;
        }
        final String defaultValue = StringTable.get(15776);
        if (context == null) {
            // A null context returns the default without caching it, so a later call can still
            // measure.
            return defaultValue;
        }
        screenSize = defaultValue;
        WindowManager wm = (WindowManager) context.getSystemService(StringTable.get(15777));
        if (wm != null) {
            int width = wm.getDefaultDisplay().getWidth();
            int height = wm.getDefaultDisplay().getHeight();
            screenSize = width + StringTable.get(15778) + height;
        }
        return screenSize;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

}
