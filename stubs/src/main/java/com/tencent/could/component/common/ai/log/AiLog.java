// Stands in for the static log front of Tencent's AI common library: hands lines to the
// installed AiLogger, else to logcat.
package com.tencent.could.component.common.ai.log;

import android.util.Log;

public final class AiLog {
    private static AiLogger logger;

    private AiLog() {
    }

    public static void init(AiLogger aiLogger) {
        logger = aiLogger;
    }

    public static void debug(String tag, Object msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void error(Object tag, Object msg) {
        write(Log.ERROR, String.valueOf(tag), msg);
    }

    private static void write(int level, String tag, Object msg) {
        if (logger != null) {
            logger.log(level, tag, String.valueOf(msg));
        } else {
            Log.println(level, String.valueOf(tag), String.valueOf(msg));
        }
    }
}
