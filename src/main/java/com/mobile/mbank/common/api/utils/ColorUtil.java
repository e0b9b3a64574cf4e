/*
 * Turns color strings and alpha values into packed ARGB ints, falling back to a default color for
 * bad input.
 */
package com.mobile.mbank.common.api.utils;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.scanner.StringTable;

/**
 * 颜色
 *
 */
public class ColorUtil {

    /**
     * 更据传入的字符串获取对应颜色
     *
     * @param colorStr
     * @param defaultColorStr
     * @return
     */
    public static int parseColor(String colorStr, @NonNull String defaultColorStr) {
        try {
            if (colorStr == null || TextUtils.isEmpty(colorStr)) {
                colorStr = defaultColorStr;
            } else if (!colorStr.startsWith(StringTable.get(39858)) || colorStr.length() != 7 && colorStr.length() != 9) {
                colorStr = defaultColorStr;
            }
            return Color.parseColor(colorStr);
        } catch (Exception e) {
            return Color.parseColor(defaultColorStr);
        }
    }

    /**
     * 传入透明度后颜色值
     *
     * @param alpha
     * @param color
     * @return
     */
    public static int getColorWithAlpha(float alpha, int color) {
        // Alpha 0.5 gives 127, which goes into the top byte as 0x7F000000. With color 0xFF112233,
        // the low 24 bits 0x112233 are kept, giving 0x7F112233. Alpha values outside 0 to 1 clamp
        // to 0 or 255.
        int alphaValue = (int) (alpha * 255);
        int alphaTransform = Math.min(255, Math.max(0, alphaValue)) << 24;
        color = (color & 0x00ffffff);
        return color + alphaTransform;
    }
}
