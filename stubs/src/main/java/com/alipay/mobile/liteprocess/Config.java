/* Stand-in for the framework's lite-process (mini-app process) switches: no lite process here. */
package com.alipay.mobile.liteprocess;

public class Config {
    /** Whether IPC callers wait for the call manager's init before looking up a proxy. */
    public static boolean LITE_WAIT_IPCMANAGER = true;
}
