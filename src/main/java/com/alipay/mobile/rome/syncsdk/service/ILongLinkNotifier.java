package com.alipay.mobile.rome.syncsdk.service;

/**
 * Told of the handshake's steps and of the sync data the link receives.
 */
public interface ILongLinkNotifier {
    void onLongLinkDeviceBinded();

    void onLongLinkRegistered();

    void onLongLinkUserBinded();

    void onReceivedPacketSync(byte[] data);
}
