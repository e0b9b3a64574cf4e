/*
 * Publishes the MYWeb SDK product version as a constant; MRMYWebUtils uses it to build the
 * expected core library file name.
 */
package com.alipay.mobile.nebulamyweb;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mywebview.sdk.setup.SdkVersionConstants;

@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
public class MYWebSdkConstants {
    public static final String MYWEB_VERSION = SdkVersionConstants.PRODUCT_VERSION;
}
