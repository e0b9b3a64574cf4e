/*
 * Holds shared string and int constants, grouped by name into directory names, file suffixes,
 * preference keys, status codes, timing codes and MD5 sizes. Their values are assigned in the
 * static block through StringTable.init, not by the declared initializers. No field is read or
 * changed here outside that block.
 */
package com.alipay.instantrun.util;

import app.scanner.StringTable;

public class Constants {

    public static final String OPT_DIR = null;

    public static final String RES_DIR = null;

    public static final String LIB_DIR = null;

    public static final String PATCH_DIR = null;

    public static final String DOWNLOAD_PATCH_DIR = null;

    public static final String DEX_SUFFIX = null;

    public static final String ODEX_SUFFIX = null;

    public static final String VDEX_SUFFIX = null;

    public static final String PATCH_SUFFIX = null;

    public static final String NEW_BASE_APK = null;

    /**
     * These int codes are compared by value, so each group depends on the values set in the static
     * block to tell its members apart.
     */
    public static final int CHECK_STATUS_NONE = 0;
    public static final int CHECK_STATUS_NEW = 0;
    public static final int CHECK_STATUS_REMOVE = 0;
    public static final int CHECK_STATUS_COVER = 0;

    public static final int ADD_NEW_PATCH_SUCCESS = 0;
    public static final int ADD_NEW_PATCH_FAILED = 0;
    public static final int ADD_NEW_PATCH_NEED_RESTART = 0;
    public static final int ADD_NEW_PATCH_NONE = 0;

    public static final int INSTALL_PATCH_SUCCESS = 0;
    public static final int INSTALL_PATCH_FAILED = 0;
    public static final int INSTALL_PATCH_NONE = 0;
    public static final int INSTALL_PATCH_MODIFIED = 0;

    public static final int ROLLBACK_PATCH_SUCCESS = 0;
    public static final int ROLLBACK_PATCH_FAILED = 0;
    public static final int ROLLBACK_PATCH_NONE = 0;

    public static final int ALREADY_LOAD_PATCH = 0;

    public static final int TIMING_COLD = 0;
    public static final int TIMING_NEW = 0;
    public static final int TIMING_TRIG = 0;

    public static final String SP_NAME = null;

    public static final String SP_VERSION = null;

    public static final String SP_MD5 = null;

    public static final int MD5_FILE_BUF_LENGTH = 0;

    public static final int MD5_LENGTH = 0;

    static {
        // fills in this class's constant fields
        StringTable.init(Constants.class, 810);
    }

}
