/*
 * Fills a static table, indexed by FeatureDict ordinal, that gives nine constants the numbers 1 to
 * 9, for example ANDROID_ID to 1 and DRM_ID to 9. Every other slot stays 0. Each assignment sits
 * in its own try block that swallows NoSuchFieldError. If a constant is absent from the
 * FeatureDict loaded at runtime, only that entry is skipped and the others are still filled.
 */
package cn.com.dorrario;

import cn.com.dorrario.dfp.finger.element.FeatureDict;

/**
 * FeatureDict 到 switch 分支序号的映射表
 */
public class FeatureSwitchMap {
    /**
     * The array is sized to the number of FeatureDict constants, so every ordinal is a valid
     * index.
     */
    public static final int[] $SwitchMap$cn$com$dorrario$dfp$finger$element$FeatureDict = new int[FeatureDict.values().length];

    static {
        try {
            $SwitchMap$cn$com$dorrario$dfp$finger$element$FeatureDict[FeatureDict.ANDROID_ID.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$cn$com$dorrario$dfp$finger$element$FeatureDict[FeatureDict.PACKAGE_NAME.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$cn$com$dorrario$dfp$finger$element$FeatureDict[FeatureDict.APP_VERSION.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$cn$com$dorrario$dfp$finger$element$FeatureDict[FeatureDict.PERMISSION.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$cn$com$dorrario$dfp$finger$element$FeatureDict[FeatureDict.FIRST_INSTALL_TIME.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$cn$com$dorrario$dfp$finger$element$FeatureDict[FeatureDict.APP_UPDATE_TIME.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$cn$com$dorrario$dfp$finger$element$FeatureDict[FeatureDict.APP_INSTALL_POSITION.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$cn$com$dorrario$dfp$finger$element$FeatureDict[FeatureDict.SIGN_ID.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$cn$com$dorrario$dfp$finger$element$FeatureDict[FeatureDict.DRM_ID.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
    }
}
