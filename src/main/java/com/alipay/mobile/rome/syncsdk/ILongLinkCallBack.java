package com.alipay.mobile.rome.syncsdk;

import com.alipay.mobile.rome.syncsdk.connection.LinkState;

/**
 * The sync service's side of the long link (LongLinkServiceManager.init).
 */
public interface ILongLinkCallBack extends ICommonCallback {
    void onLinkState(LinkState state);

    void onLongLinkDeviceBinded();

    void onLongLinkRegistered();

    void onLongLinkUserBinded();

    void onReceiveDirectData(byte[] data);

    void processPacketSync(byte[] data);

    String queryUserId();
}
