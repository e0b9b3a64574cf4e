/*
 * Callback reporting whether single-kernel mode was degraded, together with the
 * SingleKernelDowngradeReason that explains the decision.
 */
package com.alipay.mobile.nebulamyweb.engine.webview.mywebview;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
public interface MYWebSingleKernelDegradeCallback {
    void onDegrade(boolean degraded, SingleKernelDowngradeReason singleKernelDowngradeReason);
}
