/*
 * Package-private adapter that exposes an SDK hit-test result, meaning its type code and extra
 * string, through the Nebula APHitTestResult interface by forwarding both calls.
 */
package com.alipay.mobile.nebulamyweb.sdk_shell;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.webview.APHitTestResult;
import com.alipay.mywebview.sdk.intf.IWebView;

/**
 * 描述: AP的HitTestResult的封装. <br>
 *
 */
@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
class MYWebHitTestResult implements APHitTestResult {

    /**
     * Must be non-null, because both getters call it without a check.
     */
    IWebView.HitTestResult mHitTestResult;

    public MYWebHitTestResult(IWebView.HitTestResult hitTestResult) {
        this.mHitTestResult = hitTestResult;
    }

    @Override
    public String getExtra() {
        return mHitTestResult.getExtra();
    }

    @Override
    public int getType() {
        // The type code is returned as is, so its values follow the SDK's numbering.
        return mHitTestResult.getType();
    }

}
