// Stand-in for the network SDK's SPDY long-link transport. The SPDY engine is not part of this
// app: no link is ever made, so it never reports connected and every write fails (-1).
package com.alipay.mobile.common.transportext.biz.spdy.longlink;

import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.rome.syncadapter.api.ISpdyCallbackWrapper;

public class LongLinkTransportManager {
    private static final LongLinkTransportManager INSTANCE = new LongLinkTransportManager();

    public static LongLinkTransportManager getInstance() { return INSTANCE; }

    public void register(ISpdyCallbackWrapper callback) { }

    public void asynConnect() { }

    public boolean isConnected() { return false; }

    public void disconnect() { }

    public void notifyNetworkConnectivity(Context context, Intent intent) { }

    public int writeData(byte[] data) { return -1; }
}
