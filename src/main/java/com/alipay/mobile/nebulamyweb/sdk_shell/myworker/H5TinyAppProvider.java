/*
 * Empty class with no members; only the MpaasClassInfo bundle annotation is attached.
 */
package com.alipay.mobile.nebulamyweb.sdk_shell.myworker;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product",
        Product = ":com-mpaas-nebula-nebulamyweb")
public class H5TinyAppProvider {
}
