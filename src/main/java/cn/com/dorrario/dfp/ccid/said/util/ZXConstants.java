package cn.com.dorrario.dfp.ccid.said.util;

import app.scanner.StringTable;

public class ZXConstants {

    /**
     * A null initializer is not a compile-time constant, so callers read these fields at run time
     * instead of inlining a value.
     */
    public static final String API_SERVER = null;
    public static final String AUTH_TAG = null;

    static {
        // Loads this class's strings from the string table.
        StringTable.load(ZXConstants.class, 3825);
    }
}
