/*
 * Declares a path-customisation provider with two string path getters and a needShortestPath flag,
 * whose effect is left to the code that calls it.
 */
package com.alipay.mobile.nebulamyweb.provider;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
public interface MPUCCustomPathProvider {
    String getContainerPath();

    String getUCVersionPath();

    boolean needShortestPath();
}
