/* Stand-in for the app framework's error when a micro-app can't be loaded. Used only by the share service. */
package com.alipay.mobile.framework.app;

public class AppLoadException extends RuntimeException {
    public AppLoadException(String msg) {
        super(msg);
    }
}
