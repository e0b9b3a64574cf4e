/*
 * Declares the int language-type constants; each is written as 0 in source, and the static block
 * passes the class to StringTable.initStatics to set them.
 */
package com.mobile.mbank.common.api.languagelib;

import app.scanner.StringTable;

/** @noinspection ALL*/
public class LanguageType {
    /**
     * 跟随系统
     */
    public static final int LANGUAGE_FOLLOW_SYSTEM = 0;

    /**
     * 中文
     */
    public static final int LANGUAGE_CHINESE_SIMPLIFIED = 0;
    public static final int LANGUAGE_CHINESE_TRADITIONAL = 0;
    /**
     * 英文
     */
    public static final int LANGUAGE_EN = 0;

    // 运行时填充常量值
    static {
        StringTable.initStatics(LanguageType.class, 1503);
    }
}
