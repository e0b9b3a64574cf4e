package com.alipay.mobile.nebulamyweb;

import com.alipay.mobile.framework.MpaasClassInfo;

import app.scanner.StringTable;

@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = null;
    public static final String BUILD_TYPE = null;
    public static final String FLAVOR = null;
    public static final int VERSION_CODE = 0;
    public static final String VERSION_NAME = null;

    public static final String BUNDLE_NAME = null;
    public static final String BUNDLE_VERSION = null;

    static {
        StringTable.initClass(BuildConfig.class, 1870);
    }

    public BuildConfig() {
    }
}
