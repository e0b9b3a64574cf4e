/*
 * Holds setting-key constants; the static initializer registers the class with StringTable.
 */
package com.alipay.mywebview.sdk.extension;

import app.scanner.StringTable;

public final class SettingKeys {
    public final static String MYCookieType = null;

    static {
        StringTable.init(SettingKeys.class, 3469);
    }
}
