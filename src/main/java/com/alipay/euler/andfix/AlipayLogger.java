/*
 * Adapts the patch framework's logger to the app's logging API: each level method passes msg to
 * the trace logger at the same level under a fixed tag from StringTable, ignoring the caller's
 * tag, and always returns 0. writeLog records a behaviour event describing the current hot-patch
 * version, whether patches were cleaned and, if present, the patch description.
 */
package com.alipay.euler.andfix;

import android.text.TextUtils;

import com.alipay.euler.andfix.log.Logger;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

import app.scanner.StringTable;

public class AlipayLogger extends Logger {

    /**
     * Puts the current hot-patch version into both param1 and param2 and adds cleanedPatch as text
     * in an extra parameter; it writes a trace line and then submits the event.
     */
    public static void writeLog(boolean cleanedPatch) {
        String patchVer = LoggerFactory.getLogContext().getHotpatchVersion();
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro(StringTable.get(126477));
        behavor.setSeedID(StringTable.get(126478));
        behavor.setUserCaseID(StringTable.get(126479));
        behavor.setParam1(patchVer);
        behavor.setParam2(patchVer);
        behavor.setParam3(StringTable.get(126480));
        behavor.addExtParam(StringTable.get(126481), String.valueOf(cleanedPatch));
        String hotpatchDesc = LoggerFactory.getLogContext().getHotpatchDesc();
        // A null or empty description adds no entry at all.
        if(!TextUtils.isEmpty(hotpatchDesc)) {
            behavor.addExtParam(StringTable.get(126482), hotpatchDesc);
        }
        String msg = StringTable.get(126483)+patchVer+StringTable.get(126484)+patchVer+StringTable.get(126485)+cleanedPatch+StringTable.get(126486);
        LoggerFactory.getTraceLogger().info(StringTable.get(126487), msg);
        LoggerFactory.getBehavorLogger().event(null, behavor);
    }
    
    @Override
    public int debug(String tag, String msg) {
        LoggerFactory.getTraceLogger().debug(StringTable.get(126488), msg);
        return 0;
    }

    @Override
    public int error(String tag, String msg) {
        LoggerFactory.getTraceLogger().error(StringTable.get(126489), msg);
        return 0;
    }

    @Override
    public int footprint(String msg) {
        // Goes to the monitor logger's key trace instead of the trace log, with null as the last
        // argument.
        LoggerFactory.getMonitorLogger().keyBizTrace(StringTable.get(126490), StringTable.get(126491), msg, null);
        return 0;
    }

    @Override
    public int info(String tag, String msg) {
        LoggerFactory.getTraceLogger().info(StringTable.get(126492), msg);
        return 0;
    }

    @Override
    public int verbose(String tag, String msg) {
        LoggerFactory.getTraceLogger().verbose(StringTable.get(126493), msg);
        return 0;
    }

    @Override
    public int warn(String tag, String msg) {
        LoggerFactory.getTraceLogger().warn(StringTable.get(126494), msg);
        return 0;
    }
}
