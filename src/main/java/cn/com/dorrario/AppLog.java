/*
 * Static helpers that write messages to Android's Log at debug, info, warn or error level, each
 * under a tag fetched from app.scanner.M.b by number. Every method except error first asks
 * DeviceSession whether it is initialized and drops the message if not, so error is the only level
 * that logs before the session is set up. The Detail variants join three strings with a fetched
 * separator into one line before logging.
 */
package cn.com.dorrario;

import android.util.Log;

public class AppLog {
    /**
     * TAG is null, and none of the methods below read it; they take their tags from
     * app.scanner.M.b instead.
     */
    public static final String TAG = null;

    static {
        app.scanner.M.a(AppLog.class, 1916);
    }

    public static void debug(String msg){
        if (DeviceSession.getInstance().isInitialized()) {
            Log.d(app.scanner.M.b(73562), msg);
        }
    }

    public static void error(String msg){
        // Unlike every other method here, error logs without checking DeviceSession.
        Log.e(app.scanner.M.b(73565), msg);
    }
    
    public static void info(String msg){
        if (DeviceSession.getInstance().isInitialized()) {
            Log.i(app.scanner.M.b(73568), msg);
        }
    }
    
    public static void warn(String msg){
        if (DeviceSession.getInstance().isInitialized()) {
            Log.w(app.scanner.M.b(73571), msg);
        }
    }

    public static void errorDetail(String first, String second, String msg){
        if (DeviceSession.getInstance().isInitialized()) {
            String separator = app.scanner.M.b(73566);
            // For first "A", second "B" and msg "C", the line is A, separator, B, separator, C,
            // logged as one entry.
            String line = first + separator + second + separator + msg;
            Log.e(app.scanner.M.b(73567), line);
        }
    }

    public static void debugDetail(String first, String second, String msg){
        if (DeviceSession.getInstance().isInitialized()) {
            String separator = app.scanner.M.b(73563);
            String line = first + separator + second + separator + msg;
            Log.d(app.scanner.M.b(73564), line);
        }
    }

    public static void infoDetail(String first, String second, String msg){
        if (DeviceSession.getInstance().isInitialized()) {
            String separator = app.scanner.M.b(73569);
            String line = first + separator + second + separator + msg;
            Log.i(app.scanner.M.b(73570), line);
        }
    }
    
    public static void warnDetail(String first, String second, String msg){
        if (DeviceSession.getInstance().isInitialized()) {
            String separator = app.scanner.M.b(73572);
            String line = first + separator + second + separator + msg;
            Log.w(app.scanner.M.b(73573), line);
        }
    }
}
