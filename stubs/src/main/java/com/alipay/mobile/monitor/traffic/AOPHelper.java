/*
 * Stand-in for the framework's traffic monitor, a framework piece that cannot be had: it would count
 * the bytes of each connection; here the connection's own stream is handed on.
 */
package com.alipay.mobile.monitor.traffic;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class AOPHelper {

    public static InputStream getInputStream(HttpURLConnection connection) throws IOException {
        return connection.getInputStream();
    }
}
