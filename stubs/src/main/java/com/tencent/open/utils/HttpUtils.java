// Stands in for the QQ open SDK's HTTP helpers: a report's status code for a failed exchange
// (stand-in negative codes by failure kind; the SDK's own values are not known).
package com.tencent.open.utils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public final class HttpUtils {
    private HttpUtils() {
    }

    public static int getErrorCodeFromException(IOException e) {
        if (e instanceof SocketTimeoutException) {
            return -8;
        }
        if (e instanceof ConnectException) {
            return -7;
        }
        if (e instanceof UnknownHostException) {
            return -3;
        }
        return -2;
    }
}
