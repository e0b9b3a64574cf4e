/*
 * Sends a reportSoftTeeMonitor event through MdapReporter, attaching the integer value of one
 * global switch, which is read with 0 as its default.
 */
package com.alipay.alipaysecuritysdk.modules.device;

import com.alipay.alipaysecuritysdk.common.config.GlobalConfig;

import app.scanner.StringTable;

import java.util.Map;

/**
 * 开关状态上报工具，将指定操作连同开关值通过 MDAP 上报。
 */
public final class SwitchReporter {
    public static void report(String category, String action, Map<String, String> extra) {
        Integer code = 0;

        int value = GlobalConfig.getGlobalSwitch(StringTable.get(8100), StringTable.get(8101), code);
        MdapReporter.reportSoftTeeMonitor(category, action, extra, value);
    }
}
