package com.mobile.mbank.h5service.api;

import app.scanner.StringTable;

/**
 * Null is not a constant expression, so reads are never inlined.
 */
public class H5LinkTypeConfig {
    public static final String LINE_TYPE_01 = null;
    public static final String LINE_TYPE_02 = null;

    // constant values are assigned at runtime from the string table
    static {
        StringTable.load(H5LinkTypeConfig.class, 961);
    }
}
