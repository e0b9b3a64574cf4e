package com.alipay.instantrun;

import app.scanner.StringTable;

/**
 * 配置文件
 */
public final class BuildConfig {

    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = null;
    public static final String BUILD_TYPE = null;
    public static final String FLAVOR = null;
    public static final int VERSION_CODE = 0;
    public static final String VERSION_NAME = null;

    static {
        StringTable.register(BuildConfig.class, 1462);
    }

}
