/*
 * Declares one app identifier string with a null initializer; its static block calls M.a with this
 * class.
 */
package com.alipay.mobile.common.misc;

import app.scanner.M;

public class AppId {

    public static final String H5CONTAINER_APP = null;

    static {
        M.a(AppId.class, 3885);
    }
}
