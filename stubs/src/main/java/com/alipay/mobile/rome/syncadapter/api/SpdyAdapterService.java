// Stand-in for the network SDK's SPDY link service. The SPDY transport is not part of this app:
// it reports itself disabled, so the sync service keeps to its socket link.
package com.alipay.mobile.rome.syncadapter.api;

import android.content.Context;
import android.content.Intent;

public abstract class SpdyAdapterService {
    private static volatile SpdyAdapterService instance;

    public static SpdyAdapterService getInstance() { return instance; }

    protected SpdyAdapterService() { instance = this; }

    public abstract boolean connect();

    public abstract void disconnect();

    public abstract boolean isConnected();

    public abstract boolean isSpdyEnabled();

    public abstract void notifyNetState(Context context, Intent intent);

    public abstract void registerCallback(ISpdyCallbackWrapper callback);

    public abstract int writeData(byte[] data);

    public abstract ISpdyCallbackWrapper getSpdyCallback();
}
