package com.alipay.mobile.rome.syncservice.control;

import com.alipay.mobile.rome.syncsdk.zlink2.ILongLinkCallBack2;
import com.alipay.mobile.rome.syncsdk.zlink2.LongLinkManager2;

import java.util.List;
import java.util.Map;

/**
 * The sync service's way to the MMTP link, as LinkServiceManagerHelper is to the own long link.
 */
public final class LinkServiceManagerHelper2 {
    private static volatile LinkServiceManagerHelper2 instance;
    private final LongLinkManager2 manager = LongLinkManager2.getInstance();

    private LinkServiceManagerHelper2() {
    }

    public static LinkServiceManagerHelper2 getInstance() {
        if (instance == null) {
            synchronized (LinkServiceManagerHelper2.class) {
                if (instance == null) {
                    instance = new LinkServiceManagerHelper2();
                }
            }
        }
        return instance;
    }

    public void init(ILongLinkCallBack2 callback) {
        manager.init(callback);
    }

    public boolean isNewDevice() {
        return manager.isNewDevice();
    }

    public void processSyncDirectData(String data) {
        manager.processSyncDirectData(data);
    }

    public void sendPacketUplinkSync(byte[] data) {
        manager.sendPacketUplinkSync(data, null, null);
    }

    public void sendPacketUplinkSyncWithHeader(byte[] data, Map<String, String> metaMap, Map<String, String> extTransportData) {
        manager.sendPacketUplinkSync(data, metaMap, extTransportData);
    }

    public void sendPacket2Spanner(byte[] data, Map<String, String> extTransportData) {
        manager.sendPacket2Spanner(data, extTransportData);
    }

    public void sendStatisticsInfo2Spanner(List<String> stats) {
        manager.sendStatisticsInfo2Spanner(stats);
    }
}
