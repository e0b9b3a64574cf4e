/* Stand-in for the framework IPC library's call manager: proxies of interfaces served by another
 * process. */
package com.alipay.mobile.common.ipc.api;

public interface IPCCallManager {
    <T> T getIpcProxy(Class<T> clazz);
}
