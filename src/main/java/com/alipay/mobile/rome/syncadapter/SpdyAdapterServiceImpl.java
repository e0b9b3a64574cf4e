/*
 * Adapts the sync SDK's SPDY adapter interface onto the shared long-link transport singleton,
 * forwarding connect, disconnect, state, network-change and write calls to it. Most methods catch
 * failures, log them and return a neutral value, while connect reports failure by throwing. The
 * caller's callback wrapper is kept in a field for getSpdyCallback, and a fresh SpdyCallbackImpl
 * is registered with the transport. Whether SPDY is used at all comes from a transport strategy
 * switch.
 */
package com.alipay.mobile.rome.syncadapter;

import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.common.transportext.biz.shared.ExtTransportStrategy;
import com.alipay.mobile.common.transportext.biz.spdy.longlink.LongLinkTransportManager;
import com.alipay.mobile.rome.syncadapter.api.ISpdyCallbackWrapper;
import com.alipay.mobile.rome.syncadapter.api.SpdyAdapterService;

import app.scanner.M;
import lombok.SneakyThrows;

public class SpdyAdapterServiceImpl extends SpdyAdapterService {
    private static final String TAG = null;
    /**
     * Set only by registerCallback and returned unchanged by getSpdyCallback; it stays null until
     * registration.
     */
    private ISpdyCallbackWrapper callbackWrapper;
    public static final int RESULT_OK;

    static {
        RESULT_OK = 0;
        M.a(SpdyAdapterServiceImpl.class, 2557);
    }

    @Override
    @SneakyThrows
    public boolean connect() {
        boolean connected;
        try {
            LongLinkTransportManager.getInstance().asynConnect();
            connected = LongLinkTransportManager.getInstance().isConnected();
            if (!connected) {
                throw new Exception(M.b(39490));
            }
        } catch (Exception e) {
            LogPrinter.e(TAG, M.b(39491) + e + M.b(39492));
            throw new Exception(M.b(39493), e);
        }

        return connected;
    }

    @Override
    public void disconnect() {
        try {
            LongLinkTransportManager.getInstance().disconnect();
        } catch (Throwable e) {
            LogPrinter.e(TAG, M.b(39494) + e + M.b(39495));
        }
    }

    @Override
    public boolean isConnected() {
        boolean connected = false;

        try {
            connected = LongLinkTransportManager.getInstance().isConnected();
        } catch (Exception e) {
            LogPrinter.e(TAG, M.b(39496) + e + M.b(39497));
        }

        LogPrinter.d(TAG, M.b(39498) + connected);
        return connected;
    }

    @Override
    public void notifyNetState(Context context, Intent intent) {
        try {
            LongLinkTransportManager.getInstance().notifyNetworkConnectivity(context, intent);
        } catch (Throwable e) {
            LogPrinter.e(TAG, M.b(39499) + e + M.b(39500));
        }
    }

    /**
     * The wrapper is stored before registering, so it is kept even when registration with the
     * transport fails and only a log line remains.
     */
    @Override
    public void registerCallback(ISpdyCallbackWrapper callback) {
        callbackWrapper = callback;

        try {
            LongLinkTransportManager.getInstance().register(new SpdyCallbackImpl());
        } catch (Exception e) {
            LogPrinter.e(TAG, M.b(39501) + e + M.b(39502));
        }
    }

    /**
     * Passes the transport's own return value through; any Throwable becomes -1.
     */
    @Override
    public int writeData(byte[] data) {
        try {
            return LongLinkTransportManager.getInstance().writeData(data);
        } catch (Throwable e) {
            LogPrinter.e(TAG, M.b(39503) + e + M.b(39504));
            return -1;
        }
    }

    @Override
    public ISpdyCallbackWrapper getSpdyCallback() {
        return callbackWrapper;
    }

    @Override
    public boolean isSpdyEnabled() {
        return ExtTransportStrategy.isLongLinkSpdySwitchOn();
    }

}
