/* Stand-in for the transport layer's grey-release helper for switches that are on unless greyed off. */
package com.alipay.mobile.common.transport.utils;

public class SwitchGrayscaleUtil {
    public static boolean grayscaleUtdidForNegative(String utdid, String grayValue) {
        return !MiscUtils.grayscaleUtdid(utdid, grayValue);
    }
}
