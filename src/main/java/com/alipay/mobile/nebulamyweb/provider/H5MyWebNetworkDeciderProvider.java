/*
 * Declares the factory contract for an ISdkNetworkDecider; an implementation can be stored in the
 * static slot of H5MyWebProviderConfig, where it can be found and asked for deciders.
 */
package com.alipay.mobile.nebulamyweb.provider;

import androidx.annotation.Keep;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mywebview.sdk.extension.ISdkNetworkDecider;

/**
 * Provider for MyWeb network switching.
 */
@Keep
@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
public interface H5MyWebNetworkDeciderProvider {
    ISdkNetworkDecider createNetworkDecider();
}
