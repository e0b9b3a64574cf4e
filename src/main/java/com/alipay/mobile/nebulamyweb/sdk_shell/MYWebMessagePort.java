/*
 * Wraps an SDK web message port as a Nebula APWebMessagePort. Outgoing Nebula messages are rebuilt
 * as SDK WebMessages from their data. Incoming SDK messages are rebuilt as APWebMessages and
 * passed to the Nebula callback together with a new wrapper around the receiving port. Only the
 * data crosses in either direction.
 */
package com.alipay.mobile.nebulamyweb.sdk_shell;

import android.os.Handler;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.webview.APWebMessage;
import com.alipay.mobile.nebula.webview.APWebMessagePort;
import com.alipay.mywebview.sdk.WebMessage;
import com.alipay.mywebview.sdk.WebMessagePort;

/**
 * 描述: AP的WebMessagePort的封装. <br>
 *
 */
@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
public class MYWebMessagePort extends APWebMessagePort {

    /**
     * Underlying SDK port that receives every close, post and callback registration.
     */
    private WebMessagePort mPort;

    public MYWebMessagePort(WebMessagePort port) {
        this.mPort = port;
    }

    @Override
    public void setWebMessageCallback(APWebMessageCallback APWebMessageCallback) {
        this.setWebMessageCallback(APWebMessageCallback, null);
    }

    @Override
    public void setWebMessageCallback(final APWebMessageCallback callback, Handler handler) {
        // Registers an anonymous SDK callback. Each message arrives with a new MYWebMessagePort
        // around the receiving port, so the callback never sees this instance.
        this.mPort.setWebMessageCallback(new WebMessagePort.WebMessageCallback() {
            @Override
            public void onMessage(WebMessagePort port, WebMessage message) {
                MYWebMessagePort myWebMessagePort = new MYWebMessagePort(port);
                // The Nebula callback must be non-null by the time a message arrives, because it
                // is invoked unchecked.
                APWebMessage apWebMessage = new APWebMessage(message.getData());
                callback.onMessage(myWebMessagePort, apWebMessage);
            }
        }, handler);
    }

    @Override
    public void close() {
        mPort.close();
    }

    /**
     * Gives callers the underlying SDK port.
     */
    public WebMessagePort getWebMessagePort() {
        return mPort;
    }

    @Override
    public void postMessage(APWebMessage message) {
        // Only the data of the Nebula message is copied into the SDK message.
        WebMessage webMessage = new WebMessage(message.getData());
        mPort.postMessage(webMessage);
    }
}
