package com.alipay.mobile.rome.syncservice.dao;

import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import java.util.List;

/**
 * Runs shell commands one after another; false when one fails or cannot start.
 */
public final class ShellExecutor {
    public static boolean runCommands(List<String> commands) {
        try {
            for (String command : commands) {
                if (Runtime.getRuntime().exec(command).waitFor() != 0) return false;
            }
            return true;
        } catch (Exception e) {
            LogUtils.e("ShellExecutor", "runCommands: " + e);
            return false;
        }
    }
}
