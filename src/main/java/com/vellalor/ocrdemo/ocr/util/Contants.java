package com.vellalor.ocrdemo.ocr.util;

/**
 * Shared state of one HK ID scan: card version (1 = 2003, 2 = 2018), the scan's id and the
 * timestamps of its steps.
 */
public final class Contants {
    public static final String version_2018 = "2018";
    public static final String version_2003 = "2003";
    public static boolean online_collect = true;
    public static int isOldOrNew = 2;
    public static String uuId;
    public static long dRecStartTimeStamp;
    public static long dORTHTimeStamp;
    public static long dRecStartExposureTimeStamp;
    public static long dRecEndTimeStamp;

    private Contants() {
    }
}
