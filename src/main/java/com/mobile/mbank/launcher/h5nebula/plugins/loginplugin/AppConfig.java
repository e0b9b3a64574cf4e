package com.mobile.mbank.launcher.h5nebula.plugins.loginplugin;

import app.scanner.StringTable;

public class AppConfig {

    /**
     * Null is not a compile-time constant, so readers get the values loaded below rather than an
     * inlined null.
     */
    public static final String GESTURE_PATH_HIDE = null;
    public static final String GESTURE_PATH_SHOW = null;

    // Fields are filled in from the string table when the class loads
    static {
        StringTable.loadFields(AppConfig.class, 1021);
    }
}
