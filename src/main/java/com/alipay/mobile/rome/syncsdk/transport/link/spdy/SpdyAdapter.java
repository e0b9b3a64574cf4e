/*
 * Static wrappers around the SpdyAdapterService singleton for connecting, disconnecting,
 * registering a callback, writing bytes, checking connection state and passing network-change
 * intents. Some calls add a debug log, and no state is held here.
 */
package com.alipay.mobile.rome.syncsdk.transport.link.spdy;

import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.rome.syncadapter.api.ISpdyCallbackWrapper;
import com.alipay.mobile.rome.syncadapter.api.SpdyAdapterService;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import app.scanner.StringTable;

/**
 * Spdy连接适配器
 */
public final class SpdyAdapter {

    public static boolean connect() {
        LogUtils.d(StringTable.get(127641), StringTable.get(127642));
        return SpdyAdapterService.getInstance().connect();
    }

    public static void registerCallback(ISpdyCallbackWrapper callback) {
        LogUtils.d(StringTable.get(127639), StringTable.get(127640));
        SpdyAdapterService.getInstance().registerCallback(callback);
    }

    public static void disconnect() {
        LogUtils.d(StringTable.get(127643), StringTable.get(127644));
        SpdyAdapterService.getInstance().disconnect();
    }

    /**
     * Returns the service's integer write result unchanged after logging it; this class gives the
     * value no meaning of its own.
     */
    public static int writeData(byte[] data) {
        int writeResult = SpdyAdapterService.getInstance().writeData(data);
        LogUtils.d(StringTable.get(127638), StringTable.get(127637) + String.valueOf(writeResult));
        return writeResult;
    }

    public static boolean isConnected() {
        return SpdyAdapterService.getInstance().isConnected();
    }

    /**
     * Forwards the context and intent untouched and leaves the handling of the network change to
     * the service.
     */
    public static void notifyNetState(Context context, Intent intent) {
        SpdyAdapterService.getInstance().notifyNetState(context, intent);
    }
}
