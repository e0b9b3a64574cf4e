/*
 * Adapts the web view SDK's HTTP authentication handler to the Nebula APHttpAuthHandler interface
 * by forwarding each call to the wrapped handler. When the wrapped handler is null, every call
 * does nothing and the credential query answers false.
 */
package com.alipay.mobile.nebulamyweb.sdk_shell;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.webview.APHttpAuthHandler;
import com.alipay.mywebview.sdk.HttpAuthHandler;

/**
 * 描述: HTTP 认证请求回调的封装. <br>
 *
 */
@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
public class MYHttpAuthHandler implements APHttpAuthHandler {

    /**
     * Wrapped SDK handler. It may be null, and each method checks for that before delegating.
     */
    HttpAuthHandler httpAuthHandler;

    public MYHttpAuthHandler(HttpAuthHandler httpAuthHandler) {
        this.httpAuthHandler = httpAuthHandler;
    }

    @Override
    public void cancel() {
        if (httpAuthHandler != null) {
            httpAuthHandler.cancel();
        }
    }

    @Override
    public void proceed(String username, String password) {
        if (httpAuthHandler != null) {
            httpAuthHandler.proceed(username, password);
        }

    }

    @Override
    public boolean useHttpAuthUsernamePassword() {
        // Short-circuits to false when there is no wrapped handler, so the flag is only ever read
        // from a real object.
        return httpAuthHandler != null && httpAuthHandler.useHttpAuthUsernamePassword();
    }
}
