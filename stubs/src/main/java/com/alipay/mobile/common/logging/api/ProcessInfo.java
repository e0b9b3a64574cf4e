/* Stand-in for the app framework's process info: this host runs one (main) process. */
package com.alipay.mobile.common.logging.api;

import android.app.Application;

public class ProcessInfo {
    public String getProcessName() { return Application.getProcessName(); }
    public boolean isMainProcess() { return true; }
    public boolean isLiteProcess() { return false; }
    public boolean isToolsProcess() { return false; }
    public java.util.Map<String, String> getStartupReason() { return null; }
    public android.os.Bundle getStartupBundle() { return null; }
    public android.net.Uri getStartupData() { return null; }
}
