/* Stand-in: OrmLite as relocated by the encrypted-DB SDK (com.alibaba.j256.ormlite): its logger, writing
 * to Android's log with "{}" replaced by the arguments. */
package com.alibaba.j256.ormlite.logger;

import android.util.Log;

public class Logger {
    private final String tag;

    Logger(String tag) {
        this.tag = tag;
    }

    private static String format(String msg, Object... args) {
        StringBuilder sb = new StringBuilder();
        int from = 0;
        for (Object arg : args) {
            int at = msg.indexOf("{}", from);
            if (at < 0) {
                break;
            }
            sb.append(msg, from, at).append(arg);
            from = at + 2;
        }
        return sb.append(msg.substring(from)).toString();
    }

    public void trace(String msg, Object arg0, Object arg1) {
        Log.v(tag, format(String.valueOf(msg), arg0, arg1));
    }

    public void warn(Throwable throwable, String msg) {
        Log.w(tag, msg, throwable);
    }
}
