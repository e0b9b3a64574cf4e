/*
 * Builds a label for the caller's source line from a fresh Throwable's stack. If that fails, it
 * logs the error and returns a fixed fallback string.
 */
package com.alipay.instantrun.utils;

import com.alipay.instantrun.log.Log;

import app.scanner.StringTable;

public class ToolsUtil {

    public static String getLineInfo() {
        StackTraceElement ste = null;
        try {    
            // Frame 0 is getLineInfo itself, so frame 1 is its caller.
            ste = new Throwable().getStackTrace()[1];
            return new StringBuilder().append(StringTable.get(99191)).append(ste.getLineNumber()).toString();
        } catch (Throwable e) {
            Log.w(StringTable.get(99192), e);
        }
        return StringTable.get(99193);
    }
}
