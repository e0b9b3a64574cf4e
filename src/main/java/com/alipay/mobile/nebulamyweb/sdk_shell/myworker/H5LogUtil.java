/*
 * Static hook that takes H5LogData; logNebulaTech has an empty body, so calling it has no effect.
 */
package com.alipay.mobile.nebulamyweb.sdk_shell.myworker;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.log.H5LogData;

@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product",
        Product = ":com-mpaas-nebula-nebulamyweb")
public class H5LogUtil {

    public static void logNebulaTech(H5LogData h5LogData) {

    }
}
