/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.nebula.webview;

import android.os.Handler;

/** One end of a message channel between a page and native. */
public abstract class APWebMessagePort {

    public abstract static class APWebMessageCallback {
        public void onMessage(APWebMessagePort port, APWebMessage message) {
        }
    }

    public abstract void postMessage(APWebMessage message);

    public abstract void close();

    public abstract void setWebMessageCallback(APWebMessageCallback callback);

    public abstract void setWebMessageCallback(APWebMessageCallback callback, Handler handler);
}
