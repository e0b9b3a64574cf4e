// Stands in for the logger of Tencent's AI common library: writes to logcat when the config
// allows it (the library's log files are not written).
package com.tencent.could.component.common.ai.log;

import android.content.Context;
import android.util.Log;

public class AiLogger {
    private final AiLogConfig config;

    public AiLogger(Context context, AiLogConfig config) {
        this.config = config;
    }

    void log(int level, String tag, String msg) {
        if (config.open && config.logCat && level >= config.minLevel) {
            Log.println(level, tag == null ? config.defaultTag : tag, msg);
        }
    }
}
