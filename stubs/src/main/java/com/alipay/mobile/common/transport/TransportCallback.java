/* Stand-in for the transport layer's progress callback. Used only by sdks code. */
package com.alipay.mobile.common.transport;

public interface TransportCallback {
    void onPreExecute(Request request);

    void onProgressUpdate(Request request, double percent);

    void onPostExecute(Request request, Response response);

    void onFailed(Request request, int code, String msg);

    void onCancelled(Request request);
}
