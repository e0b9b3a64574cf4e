/* Stand-in for the framework's lite-process IPC-call manager: holds the context manager made from
 * the main process's IPC manager; none is made here (no IPC runtime). */
package com.alipay.mobile.liteprocess.ipc;

import android.content.Context;

import com.alipay.mobile.common.ipc.api.IPCContextManager;
import com.alipay.mobile.common.ipc.api.aidl.IIPCManager;

public class LiteIpcCallManager {
    private static final LiteIpcCallManager INSTANCE = new LiteIpcCallManager();
    private IPCContextManager ipcContextManager;

    public static LiteIpcCallManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, IIPCManager ipcManager) {
    }

    public IPCContextManager getIpcContextManager() {
        return ipcContextManager;
    }
}
