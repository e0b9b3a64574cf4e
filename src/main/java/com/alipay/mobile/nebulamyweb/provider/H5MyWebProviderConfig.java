/*
 * Holds one mutable static slot for the network decider provider, shared process-wide; it stays
 * null until a caller assigns it, so readers must check for null.
 */
package com.alipay.mobile.nebulamyweb.provider;

import androidx.annotation.Keep;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Holds the decider provider.
 */
@Keep
@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
public class H5MyWebProviderConfig {
    public static H5MyWebNetworkDeciderProvider sDeciderProvider;
}
