package com.alipay.mobile.rome.syncadapter;

import com.alipay.mobile.rome.syncadapter.api.ISpdyCallbackWrapper;
import com.alipay.mobile.rome.syncadapter.api.SpdyAdapterService;

/**
 * Registered with the SPDY transport by SpdyAdapterServiceImpl; hands each link event to the
 * callback wrapper the sync SDK registered with the adapter service.
 */
class SpdyCallbackImpl implements ISpdyCallbackWrapper {
    private ISpdyCallbackWrapper wrapper() {
        return SpdyAdapterService.getInstance().getSpdyCallback();
    }

    @Override
    public void onConnecting() {
        wrapper().onConnecting();
    }

    @Override
    public void onConnected() {
        wrapper().onConnected();
    }

    @Override
    public void onDisconnected() {
        wrapper().onDisconnected();
    }

    @Override
    public void onRecvData(byte[] data) {
        wrapper().onRecvData(data);
    }
}
