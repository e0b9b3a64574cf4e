/*
 * Reports a hot-patch progress point in two ways: as a behavior event with the seed id, the
 * process as the user case id and the stage as param1, and as an info-level trace line built from
 * the same three values.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.monitor;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

import app.scanner.StringTable;

/**
 * @Description 动态发布监控，通过log上报
 */
public class HotPatchMonitor {

    private static final String TAG = null;

    // Binds this class to its block of the string table.
    static {
        StringTable.register(HotPatchMonitor.class, 1068);
    }

    /**
     *  记录运行过程中的log
     */
    public static void record(String seedId, String process, long stage) {
        // Each call builds a new Behavor. The stage is converted with String.valueOf, so a stage
        // of 3 is sent as "3".
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro(StringTable.lookup(37238));
        behavor.setSeedID(seedId);
        behavor.setUserCaseID(process);
        behavor.setParam1(String.valueOf(stage));
        LoggerFactory.getBehavorLogger().event(null, behavor);
        LoggerFactory.getTraceLogger().info(StringTable.lookup(37242), StringTable.lookup(37239) + seedId + StringTable.lookup(37240) + process
                + StringTable.lookup(37241) + stage);
    }
}
