/*
 * Static logging front end: each level method sends to an installed Proxy when one is set,
 * otherwise to android.util.Log. The Throwable overload of Log is chosen only when tr is non-null.
 * The two-argument forms delegate with a null tr, so they reach the same branch.
 */
package com.alipay.mywebview.sdk.setup;

import android.util.Log;

public class MYWebViewLog {
    
    /**
     * Null means output goes to android.util.Log; setProxy(null) restores that.
     */
    protected static Proxy sProxy;
    
    /**
     * Each method receives tr exactly as the caller passed it, possibly null.
     */
    public static interface Proxy {
        
        boolean isLoggable(String tag, int level);
        
        void v(String tag, String msg, Throwable tr);
        
        void d(String tag, String msg, Throwable tr);
        
        void i(String tag, String msg, Throwable tr);
        
        void w(String tag, String msg, Throwable tr);
        
        void e(String tag, String msg, Throwable tr);
        
        void wtf(String tag, String msg, Throwable tr);
    }
    
    public static void v(String tag, String msg) {
        v(tag, msg, null);
    }
    
    public static void d(String tag, String msg) {
        d(tag, msg, null);
    }
    
    public static void i(String tag, String msg) {
        i(tag, msg, null);
    }
    
    public static void w(String tag, String msg) {
        w(tag, msg, null);
    }
    
    public static void e(String tag, String msg) {
        e(tag, msg, null);
    }
    
    public static void wtf(String tag, String msg, Throwable tr) {
        // Read into a local once, so a setProxy call from another thread between the null check
        // and the call can't leave a null proxy in use.
        Proxy proxy = sProxy;
        if (proxy != null) {
            proxy.wtf(tag, msg, tr);
        } else {
            if (tr != null) {
                Log.wtf(tag, msg, tr);
            } else {
                Log.wtf(tag, msg);
            }
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        Proxy proxy = sProxy;
        if (proxy != null) {
            proxy.d(tag, msg, tr);
        } else {
            if (tr != null) {
                Log.d(tag, msg, tr);
            } else {
                Log.d(tag, msg);
            }
        }
    }
    
    public static void e(String tag, String msg, Throwable tr) {
        Proxy proxy = sProxy;
        if (proxy != null) {
            proxy.e(tag, msg, tr);
        } else {
            if (tr != null) {
                Log.e(tag, msg, tr);
            } else {
                Log.e(tag, msg);
            }
        }
    }
    
    public static void i(String tag, String msg, Throwable tr) {
        Proxy proxy = sProxy;
        if (proxy != null) {
            proxy.i(tag, msg, tr);
        } else {
            if (tr != null) {
                Log.i(tag, msg, tr);
            } else {
                Log.i(tag, msg);
            }
        }
    }
    
    public static void v(String tag, String msg, Throwable tr) {
        Proxy proxy = sProxy;
        if (proxy != null) {
            proxy.v(tag, msg, tr);
        } else {
            if (tr != null) {
                Log.v(tag, msg, tr);
            } else {
                Log.v(tag, msg);
            }
        }
    }
    
    public static void w(String tag, String msg, Throwable tr) {
        Proxy proxy = sProxy;
        if (proxy != null) {
            proxy.w(tag, msg, tr);
        } else {
            if (tr != null) {
                Log.w(tag, msg, tr);
            } else {
                Log.w(tag, msg);
            }
        }
    }
    
    /**
     * Takes effect for every later log call, in all classes using this logger.
     */
    public static void setProxy(Proxy proxy) {
        sProxy = proxy;
    }
}
