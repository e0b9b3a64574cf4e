/*
 * Stand-in for the NebulaX kernel's common utilities (a framework piece that cannot be had): logging to logcat,
 * main-thread and background execution, typed JSON and Bundle reads.
 */
package com.alipay.mobile.nebulax.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class ProcessUtils {

    public static boolean isMainProcess() {
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        java.util.List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == Process.myPid()) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }
}
