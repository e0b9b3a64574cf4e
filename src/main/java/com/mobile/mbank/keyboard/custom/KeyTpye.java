/*
 * Declares the string constants for keyboard key types, each initialised to null in its
 * declaration, plus a static block that passes this class and 1737 to StringTable.init when the
 * class loads.
 */
package com.mobile.mbank.keyboard.custom;

import app.scanner.StringTable;

/**
 * 键盘按键类型
 */
public class KeyTpye {
    /**
     * 空键
     */
    public static final String KEY_NULL = null;
    /**
     * 数字键盘→字母键盘
     */
    public static final String KEY_ABC = null;
    /**
     * 字母键盘→数字键盘
     */
    public static final String KEY_123 = null;
    public static final String KEY_UP = null;
    /**
     * 符号键
     */
    public static final String KEY_SYMBOL = null;
    /**
     * 回退键
     */
    public static final String KEY_DEL = null;
    /**
     * 完成键
     */
    public static final String KEY_FINISH = null;
    /**
     * 全部大写
     */
    public static final String KEY_UP_CAP = null;

    static {
        StringTable.init(KeyTpye.class,1737);
    }
}
