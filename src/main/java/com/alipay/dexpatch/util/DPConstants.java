/*
 * Gathers shared names, limits and keys for the patch utilities in static fields. As declared,
 * each String field is null and each int field is zero. The one computed member, CLASS_N_PATTERN,
 * is compiled in the static block from a string table entry, after the table has been set up for
 * this class.
 */
package com.alipay.dexpatch.util;

import app.scanner.StringTable;

import java.util.regex.Pattern;

public class DPConstants {

    /**
     * null is not a compile-time constant, so other classes read these String fields at run time.
     * The first such read triggers initialization of DPConstants, which runs the static block
     * below.
     */
    public static final String PATCH_BASE_DIR_NAME  = null;
    public static final String PATCH_WORK_DIR_NAME  = null;
    public static final String PATCH_INFO_FILE_NAME = null;
    public static final String PATCH_INFO_LOCK_NAME = null;
    public static final String PATCH_FILE_DIR_NAME  = null;
    public static final String PATCH_SP             = null;
    public static final String DYNAMIC_RELEASE_SG_SP_NAME             = null;
    
    /**
     * An int field initialized with a literal is a constant variable. The compiler copies the zero
     * into callers, so reading these fields does not initialize this class.
     */
    public static final int    BUFFER_SIZE          = 0;
    public static final int    MD5_FILE_BUF_LENGTH  = 0;
    public static final int    MD5_LENGTH           = 0;
    public static final int    WAIT_ASYN_OAT_TIME   = 0;
    public static final int    MAX_WAIT_COUNT       = 0;
    public static final int    MAX_EXTRACT_ATTEMPTS = 0;

    // keys
    public static final String KEY_MD5                     = null;
    public static final String KEY_PATCH_TO_REMOVE         = null;
    public static final String KEY_APP_VERSION             = null;
    public static final String SG_CLEAN                            = null;
    public static final String SCENE_LAUNCH                        = null;
    public static final String SCENE_ADD                           = null;
    public static final String KEY_DELAY_PREPARE           = null;
    public static final String KEY_DELAY_MAX_TIME          = null;

    public static final String PURE_PROCESS_TO_KILL        = null;
    
    public static final String UNSUPPORTED_CODE_HOOK       = null;
    public static final String UNSUPPORTED_CODE_VMJIT      = null;
    public static final String UNSUPPORTED_CODE_SAMSUNG50  = null;
    public static final String UNSUPPORTED_CODE_DALVIKART  = null;
    public static final String UNSUPPORTED_CODE_LEMUR      = null;

    public static final String BIZ_DEXPATCH                = null;

    public static final String SPLIT                       = null;
    public static final String MERGE_FILE                  = null;
    public static final String DEX_PATH                    = null;
    public static final String DEX_OPT_PATH                = null;
    public static final String DEX_SUFFIX                  = null;
    public static final String VDEX_SUFFIX                 = null;
    public static final String ODEX_SUFFIX                 = null;
    public static final String PATCH_FILE_SUFFIX           = null;

    public static final String DP_UNSUPPORTED              = null;

    public static final String CONFIG_KEY_PREPARE_PATCH    = null;

    /**
     * A blank final field, assigned exactly once in the static block.
     */
    public static final Pattern CLASS_N_PATTERN;

    static {
        StringTable.init(DPConstants.class, 480);
        // Compiled once and shared; Pattern objects are immutable and can be used from many
        // threads. An invalid pattern string throws during class initialization, which surfaces as
        // ExceptionInInitializerError and leaves the class unusable.
        CLASS_N_PATTERN = Pattern.compile(StringTable.getString(93598));
    }
    
}
