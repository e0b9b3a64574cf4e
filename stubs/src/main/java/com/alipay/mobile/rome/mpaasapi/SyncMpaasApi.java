/* Stand-in for the mPaaS sync API bridge: keeps the registered callback; no mPaaS consumer runs here, so
 * dispatched commands and messages are handed to nobody. */
package com.alipay.mobile.rome.mpaasapi;

import com.alipay.mobile.rome.mpaasapi.model.SyncCommand;
import com.alipay.mobile.rome.mpaasapi.model.SyncMessage;

public class SyncMpaasApi {
    private static final SyncMpaasApi INSTANCE = new SyncMpaasApi();
    private Object callback;

    public static SyncMpaasApi getInstance() { return INSTANCE; }

    public void registerSyncToMpaasCallback(Object callback) { this.callback = callback; }

    public void syncDispatchCmd2Mpaas(SyncCommand command) { }

    public void syncDispatchMsg2Mpaas(SyncMessage message) { }
}
