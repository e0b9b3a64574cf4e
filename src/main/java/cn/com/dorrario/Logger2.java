package cn.com.dorrario;

/**
 * Storage and location log lines, handed on to AppLog.
 */
public class Logger2 {
    public static void debug(String msg) {
        AppLog.debug(msg);
    }

    public static void warn(String msg) {
        AppLog.error(msg);
    }

    public static void error(String msg) {
        AppLog.error(msg);
    }
}
