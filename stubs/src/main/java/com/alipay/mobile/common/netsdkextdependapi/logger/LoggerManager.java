// Stand-in for the network SDK's logger bean (com.alipay.mobile.common.netsdkextdependapi.logger):
// writes to android.util.Log.
package com.alipay.mobile.common.netsdkextdependapi.logger;

import android.util.Log;

public class LoggerManager {
    public void verbose(String tag, String msg) { Log.v(tag, String.valueOf(msg)); }
    public void debug(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public void info(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
    public void warn(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }
    public void error(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
    public void error(String tag, String msg, Throwable t) { Log.e(tag, String.valueOf(msg), t); }
}
