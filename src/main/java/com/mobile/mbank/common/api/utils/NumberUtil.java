/*
 * Parses strings into double, float, int or long, returning 0 when StringUtils.emptyString reports
 * the input empty or when parsing throws NumberFormatException, which is logged through MPLogger.
 * Callers cannot tell a parsed zero from bad input.
 */
package com.mobile.mbank.common.api.utils;

import com.mpaas.mas.adapter.api.MPLogger;

import app.scanner.StringTable;

/**
 * 数字工具
 */
public class NumberUtil {

    public static double parseDouble( String str ){
        double value = 0;

        if(!StringUtils.emptyString(str)){
            try {
                value = Double.parseDouble(str);
            } catch (NumberFormatException e) {
                // fillInStackTrace resets the exception's trace to this catch point before it is
                // logged.
                MPLogger.error(StringTable.get(73374), e.fillInStackTrace());
            }
        }

        return value;
    }

    public static float parseFloat( String str ){

        float value = 0;

        if(!StringUtils.emptyString(str)){
            try {
                value = Float.parseFloat(str);
            } catch (NumberFormatException e) {
                MPLogger.error(StringTable.get(73375),e.fillInStackTrace());
            }
        }

        return value;
    }

    public static int parseInt( String str ){

        int value = 0;

        if(!StringUtils.emptyString(str)){
            try {
                // Unlike Double.parseDouble, Integer.parseInt rejects surrounding spaces, decimals
                // and out-of-range values, so " 5", "12.5" and "3000000000" all give 0 here.
                value = Integer.parseInt(str);
            } catch (NumberFormatException e) {
                MPLogger.error(StringTable.get(73376),e.fillInStackTrace());
            }
        }

        return value;
    }

    public static long parseLong( String str ){

        long value = 0;

        if(!StringUtils.emptyString(str)){
            try {
                value = Long.parseLong(str);
            } catch (NumberFormatException e) {
                MPLogger.error(StringTable.get(73377),e.fillInStackTrace());
            }
        }

        return value;
    }

}
