/*
 * Holds three color values supplied at construction and exposes them read-only. The rgbColor array
 * is stored and returned as given, so a caller editing the returned array changes this object too.
 * toString prints all three values, the array via Arrays.toString.
 */
package cn.lansatec.libproject.entity;

import app.scanner.StringTable;

import java.util.Arrays;

public class ColorInfo {
    //默认色值
    private int defaultColor;
    //处理色值
    private int[] rgbColor;
    private int lowVersionColor;

    public ColorInfo(int defaultColor, int[] rgbColor, int lowVersionColor) {
        this.defaultColor = defaultColor;
        this.rgbColor = rgbColor;
        this.lowVersionColor = lowVersionColor;
    }

    public int getDefaultColor() {
        return defaultColor;
    }

    public int getLowVersionColor() {
        return lowVersionColor;
    }

    public int[] getRgbColor() {
        return rgbColor;
    }

    @Override
    public String toString() {
        return StringTable.get(108811) + defaultColor + StringTable.get(108812) + Arrays.toString(rgbColor) + StringTable.get(108813) + lowVersionColor + "}";
    }
}
