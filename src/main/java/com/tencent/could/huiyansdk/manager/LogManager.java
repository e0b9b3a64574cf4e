package com.tencent.could.huiyansdk.manager;

import com.tencent.could.component.common.ai.log.AiLog;

/**
 * Log front of the face-liveness SDK: level 1 debug, 2 error; each line goes to the AI common
 * log. logMessage writes a debug line.
 */
public final class LogManager {

    private LogManager() {
    }

    public static final class InstanceHolder {
        public static final LogManager INSTANCE = new LogManager();
    }

    public void log(int level, String tag, Object message, boolean persist) {
        if (level >= 2) {
            AiLog.error(tag, message);
        } else {
            AiLog.debug(tag, message);
        }
    }

    public void logMessage(String tag, String message) {
        AiLog.debug(tag, message);
    }
}
