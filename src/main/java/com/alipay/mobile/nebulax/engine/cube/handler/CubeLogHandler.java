/*
 * Routes Cube engine logging into NXLogger. Native log calls keep their own tag and are mapped by
 * Android priority. JavaScript log messages use this class's tag at debug level.
 */
package com.alipay.mobile.nebulax.engine.cube.handler;

import android.content.Context;
import android.util.Log;

import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.antfin.cube.platform.handler.ICKLogHandler;

import app.scanner.M;

public class CubeLogHandler implements ICKLogHandler {

    private static String logTag;

    // static fields are set up by the string table
    static {
        M.a(CubeLogHandler.class, 3700);
    }

    @Override
    public void log(Context context, int priority, String tag, String msg, Throwable tr) {
        // Verbose, debug and info all collapse to debug. A priority outside the six standard
        // Android levels is dropped without output.
        if (Log.DEBUG == priority || Log.INFO == priority || Log.VERBOSE == priority) {
            NXLogger.d(tag, msg);
        } else if (Log.ERROR == priority || Log.ASSERT == priority) {
            NXLogger.e(tag, msg, tr);
        } else if (Log.WARN == priority) {
            NXLogger.w(tag, msg, tr);
        }
    }

    @Override
    public void jsLog(Context context, String message) {
        NXLogger.d(logTag, message);
    }
}
