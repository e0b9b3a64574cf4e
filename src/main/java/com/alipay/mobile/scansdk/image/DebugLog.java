/*
 * Static logging facade whose numbered helpers each fetch one fixed message from StringTable and
 * hand it to logInfo or logWarn, while logObject and logWarnObject pass an object with a fixed tag
 * through logInfoWith. The other methods accept scan lifecycle calls such as beginScan, pause,
 * resume and flush.
 */
package com.alipay.mobile.scansdk.image;

import android.app.Activity;

import app.scanner.StringTable;

public class DebugLog {
    /**
     * Each numbered helper differs only in the table index it reads, so a caller picks a message
     * by choosing the method, and adding a message means a new index and a new wrapper.
     */
    public static void logInfo1() {
        logInfo(StringTable.get(42404));
    }

    public static void logInfo2() {
        logInfo(StringTable.get(42405));
    }

    public static void logInfo3() {
        logInfo(StringTable.get(42406));
    }

    public static void logWarn1() {
        logWarn(StringTable.get(42407));
    }

    public static void logInfo4() {
        logInfo(StringTable.get(42408));
    }

    public static void logWarn2() {
        logWarn(StringTable.get(42409));
    }

    public static void logInfo5() {
        logInfo(StringTable.get(42410));
    }

    public static void attachActivity(Activity activity) {
    }

    /**
     * Shared sink for logObject and logWarnObject; both pass their object unchanged, and only the
     * tag differs.
     */
    public static void logInfoWith(String tag, Object object) {
    }

    public static void logObject(Object object) {
        logInfoWith(StringTable.get(42411), object);
    }

    /**
     * logInfo1 through logInfo10 all end here, so a change to this method affects every numbered
     * info message at once.
     */
    public static void logInfo(String tag) {
    }

    public static void logTriple(String tag, String value1, String value2) {
    }

    public static void logSix(String tag, String value1, String value2, String value3, String value4, String value5) {
    }

    public static void flush() {
    }

    /**
     * Routes through logInfoWith just like logObject, differing only in the tag read from the
     * table.
     */
    public static void logWarnObject(Object object) {
        logInfoWith(StringTable.get(42412), object);
    }

    /**
     * logWarn1 through logWarn12 all end here, so a change to this method affects all twelve
     * numbered warnings.
     */
    public static void logWarn(String tag) {
    }

    public static void beginScan() {
    }

    public static void endScan() {
    }

    public static void stopTiming() {
    }

    public static void resume() {
    }

    public static void reset() {
    }

    public static void logInfo6() {
        logInfo(StringTable.get(42413));
    }

    public static void pause() {
    }

    public static void logWarn3() {
        logWarn(StringTable.get(42414));
    }

    public static void logWarn4() {
        logWarn(StringTable.get(42415));
    }

    public static void logWarn5() {
        logWarn(StringTable.get(42416));
    }

    public static void logWarn6() {
        logWarn(StringTable.get(42417));
    }

    public static void enable() {
    }

    public static void disable() {
    }

    public static void release() {
    }

    public static void logInfo7() {
        logInfo(StringTable.get(42418));
    }

    public static void logWarn7() {
        logWarn(StringTable.get(42419));
    }

    public static void logInfo8() {
        logInfo(StringTable.get(42420));
    }

    public static void logInfo9() {
        logInfo(StringTable.get(42421));
    }

    public static void logInfo10() {
        logInfo(StringTable.get(42422));
    }

    public static void logWarn8() {
        logWarn(StringTable.get(42423));
    }

    public static void logWarn9() {
        logWarn(StringTable.get(42424));
    }

    public static void logWarn10() {
        logWarn(StringTable.get(42425));
    }

    public static void logWarn11() {
        logWarn(StringTable.get(42426));
    }

    public static void logWarn12() {
        logWarn(StringTable.get(42427));
    }

    public static void clearLog() {
    }
}
