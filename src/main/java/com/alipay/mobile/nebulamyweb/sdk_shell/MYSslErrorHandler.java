/*
 * Wraps the SDK's SSL error handler behind the Nebula APSslErrorHandler interface, passing the
 * caller's cancel or proceed decision straight through to it.
 */
package com.alipay.mobile.nebulamyweb.sdk_shell;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.webview.APSslErrorHandler;
import com.alipay.mywebview.sdk.SslErrorHandler;

/**
 * 描述: https的SSL证书错误回调 <br>
 *
 */
@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
public class MYSslErrorHandler implements APSslErrorHandler {

    /**
     * Must be non-null, because cancel and proceed call it without a check.
     */
    private SslErrorHandler mSslErrorHandler;

    public MYSslErrorHandler(SslErrorHandler handler) {
        mSslErrorHandler = handler;
    }

    @Override
    public void cancel() {
        mSslErrorHandler.cancel();
    }

    @Override
    public void proceed() {
        mSslErrorHandler.proceed();
    }
}
