/*
 * Declares a single no-argument hook that implementations supply to handle an ANR (application not
 * responding) in the render process.
 */
package com.alipay.mobile.nebulamyweb.provider;

import androidx.annotation.Keep;

import com.alipay.mobile.framework.MpaasClassInfo;

@Keep
@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
public interface H5RenderAnrProcessProvider {
    void processRenderANR();
}
