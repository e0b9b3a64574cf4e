package com.alipay.android.phone.mobilecommon.dynamicrelease;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

import java.util.Map;

/**
 * Behaviour records of dynamic release: one event per resource step (type, id, version, status,
 * step, error), plus coverage, diff, instant-run and exception records.
 */
public class DynamicReleaseBehaveLogger {
    private static final String PRO = "DynamicRelease";

    /** Start timing of the request in progress (StartTiming value). */
    public static int when;

    public static void writeLog(String resType, String resId, String resVersion, int status, String step, Throwable error, Map<String, String> params) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro(PRO);
        behavor.setSeedID(step);
        behavor.setUserCaseID(resType);
        behavor.setParam1(resId);
        behavor.setParam2(resVersion);
        behavor.setParam3(String.valueOf(status));
        behavor.setExtParam(params);
        behavor.addExtParam("when", String.valueOf(when));
        if (error != null) {
            behavor.addExtParam("error", String.valueOf(error));
        }
        LoggerFactory.getBehavorLogger().event(null, behavor);
    }

    public static void writeLog(String resType, String resId, String resVersion, int status, String step, Map<String, String> params) {
        writeLog(resType, resId, resVersion, status, step, null, params);
    }

    public static void writeDiffLog(String resType, String resId, String resVersion, int status, String step, Throwable error) {
        writeLog(resType, resId, resVersion, status, step, error, null);
    }

    public static void writeInstantRunLog(String resType, String resId, String resVersion, int status, String step, String desc, Map<String, String> params) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro(PRO);
        behavor.setSeedID(step);
        behavor.setUserCaseID(resType);
        behavor.setParam1(resId);
        behavor.setParam2(resVersion);
        behavor.setParam3(String.valueOf(status));
        behavor.setExtParam(params);
        behavor.addExtParam("desc", desc);
        LoggerFactory.getBehavorLogger().event(null, behavor);
    }

    /** Which bundles (name to version) a scene found, and whether they were there. */
    public static void writeCoverageLog(Map<String, String> bundles, boolean found, String step, String scene) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro(PRO);
        behavor.setSeedID(step);
        behavor.setParam1(scene);
        behavor.setParam2(String.valueOf(found));
        behavor.setExtParam(bundles);
        LoggerFactory.getBehavorLogger().event(null, behavor);
    }

    public static void writeExceptionLog(String step, String message, Throwable error) {
        LoggerFactory.getTraceLogger().error(step, message, error);
    }
}
