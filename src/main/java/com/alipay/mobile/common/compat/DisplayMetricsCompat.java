/*
 * Returns the screen's pixel size as a pair, possibly swapping width and height when the display
 * metrics are wider than tall. The swap is chosen by a type stored as JSON in default shared
 * preferences, or by aspect ratio when no type is set. For wide metrics it also sends one monitor
 * report per class load unless the preference disables it. Any failure falls back to the raw
 * metrics.
 */
package com.alipay.mobile.common.compat;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.alipay.mobile.quinox.utils.MonitorLogger;
import com.alipay.mobile.quinox.utils.TraceLogger;

import app.scanner.M;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DisplayMetricsCompat {

    /**
     * This is set before the report is built, so a report that throws is not attempted again.
     */
    private static boolean reported = false;

    static {
        M.a(DisplayMetricsCompat.class, 3805);
    }

    /**
     * For metrics that are taller than wide, or square, the result is always (width, height)
     * unchanged.
     */
    public static Pair<Integer, Integer> getScreenWidthAndHeight(@NonNull Context context) {
        final int TYPE_NORMAL = 0;
        final int TYPE_LANDSCAPE = 1;
        final int TYPE_PORTRAIT = 2;

        String tag = M.b(51693);
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        try {
            SharedPreferences preferences = PreferenceManager
                    .getDefaultSharedPreferences(context);
            String preferenceValue = preferences.getString(M.b(51694),
                    null);
            JSONObject jo = null;
            // A missing preference and unparseable JSON both end in an empty object. Every opt
            // lookup then falls back to its default: type normal and reporting enabled.
            if (preferenceValue != null) {
                try {
                    jo = new JSONObject(preferenceValue);
                } catch (JSONException e) {
                    TraceLogger.w(tag, e);
                }
            }
            if (jo == null) {
                jo = new JSONObject();
            }
            int type = jo.optInt(M.b(51695), TYPE_NORMAL);
            Pair<Integer, Integer> pair;
            String typeString;

            // Equal width and height take the else branch, so a square screen is never swapped.
            if (width > height) {
                if (type == TYPE_LANDSCAPE) {
                    pair = new Pair(width, height);
                    typeString = M.b(51696);
                } else if (type == TYPE_PORTRAIT) {
                    pair = new Pair(height, width);
                    typeString = M.b(51697);
                } else {
                    // For example, 1920x1080 gives 1.78, which is above 1.333, so the pair becomes
                    // (1080, 1920). 1024x768 gives exactly 4/3, which is not greater, so it stays
                    // as it is.
                    double ratio = (double) width / (double) height;
                    if (ratio > 4.0 / 3.0) {
                        // 720 / 540 = 1.333333
                        pair = new Pair(height, width);
                        typeString = M.b(51698);
                    } else {
                        pair = new Pair(width, height);
                        typeString = M.b(51699);
                    }
                }
                if (jo.optBoolean(M.b(51700), true) && !reported) {
                    reported = true;
                    Configuration configuration = resources.getConfiguration();
                    // This stays -1 when there is no window manager or when reading the rotation
                    // throws.
                    int screenOrientation = -1;
                    WindowManager windowManager = (WindowManager) context
                            .getSystemService(M.b(51701));
                    if (windowManager != null) {
                        try {
                            screenOrientation = windowManager
                                    .getDefaultDisplay().getRotation(); // 获取屏幕的方向
                        } catch (Throwable e) {
                            TraceLogger.w(tag, e);
                        }
                    }
                    Map<String, String> map = new HashMap<>();
                    map.put(M.b(51702), typeString);
                    map.put(M.b(51703), width + M.b(51704) + height);
                    map.put(M.b(51705), String.valueOf(resources.getDisplayMetrics().density));
                    map.put(M.b(51706), String.valueOf(resources.getDisplayMetrics().densityDpi));
                    MonitorLogger
                            .mtBizReport(M.b(51707),
                                    M.b(51708),
                                    configuration.orientation + M.b(51709) + screenOrientation,
                                    map);
                }
            } else {
                pair = new Pair(width, height);
            }
            return pair;
        } catch (Throwable e) {
            TraceLogger.w(tag, e);
            return new Pair(width, height);
        }
    }

}
