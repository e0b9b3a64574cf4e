/* Stand-in for the Ant Cube renderer's log hook: the renderer can't be had and renders nothing, so it never logs. */
package com.antfin.cube.platform.handler;

import android.content.Context;

public interface ICKLogHandler {
    void log(Context context, int priority, String tag, String msg, Throwable tr);

    void jsLog(Context context, String message);
}
