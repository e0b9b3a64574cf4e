/*
 * Holds a single debug constant fixed at false; the static block only calls M.a.
 */
package com.alipay.mobile.mascanengine;

import app.scanner.M;

/**
 * 调试工具类
 *
 */
public class DevTools {
    public static final boolean debug = false;

    static {
        M.a(DevTools.class, 1873);
    }
}
