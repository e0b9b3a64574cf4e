// Stand-in for the network SDK's SPDY link callback type.
package com.alipay.mobile.rome.syncadapter.api;

public interface ISpdyCallbackWrapper {
    void onConnecting();

    void onConnected();

    void onDisconnected();

    void onRecvData(byte[] data);
}
