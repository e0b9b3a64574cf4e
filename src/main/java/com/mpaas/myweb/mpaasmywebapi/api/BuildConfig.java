package com.mpaas.myweb.mpaasmywebapi.api;

import app.scanner.StringTable;

public final class BuildConfig {

    /**
     * Whether it is Debug Version.
     */
    public static final boolean  DEBUG           = false;
    /**
     * The Application ID.
     */
    public static final String   APPLICATION_ID  = null;
    /**
     * The type of build, like "debug" or "release".
     */
    public static final String   BUILD_TYPE      = null;
    /**
     * The Version Code.
     */
    public static final int      VERSION_CODE    = 0;
    /**
     * The Version Name.
     */
    public static final String   VERSION_NAME    = null;
    /**
     * The flavor of this build.
     */
    public static final String   FLAVOR          = null;
    /**
     * The name of this bundle.
     */
    public static final String   BUNDLE_NAME     = null;
    /**
     * The version of this bundle.
     */
    public static final String   BUNDLE_VERSION  = null;

    static { 
        StringTable.init(BuildConfig.class, 0x7D5);
    }
    
}
