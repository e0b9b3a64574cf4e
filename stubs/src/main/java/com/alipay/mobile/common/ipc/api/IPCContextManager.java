/* Stand-in for the framework IPC library's per-process context: gives the call manager. */
package com.alipay.mobile.common.ipc.api;

public interface IPCContextManager {
    IPCCallManager getIpcCallManager();
}
