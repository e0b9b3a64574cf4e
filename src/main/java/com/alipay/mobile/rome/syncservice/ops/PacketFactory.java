/*
 * Maps protocol op codes to SyncOp instances and caches one instance per code, so repeated
 * getPacket calls for the same code return the same object. An unknown code gives a debug log and
 * null. Null is never cached, so an unknown code is created and logged again on each lookup.
 */
package com.alipay.mobile.rome.syncservice.ops;

import android.util.SparseArray;

import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import app.scanner.StringTable;

/**协议包工厂
 *
 *
 */
public final class PacketFactory {
    /**
     * SparseArray is not thread-safe by itself. Within this class it is touched only inside the
     * synchronized getPacket.
     */
    private final SparseArray<SyncOp> packetCache = new SparseArray<SyncOp>();

    private static final class InstanceHolder {
        static final PacketFactory instance = new PacketFactory();
    }

    public static PacketFactory getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Builds a new op for each of the eight listed codes, for example 6001 gives a
     * BizSyncInfoPacket and 5001 gives an UplinkDataPacket. Any other code returns null.
     */
    private static SyncOp createPacket(int opCode) {
        SyncOp packet = null;
        switch (opCode) {
            case 1001:
                packet = new SyncRequestOp();
                break;
            case 2003:
                packet = new BizSyncOp();
                break;
            case 2004:
                packet = new UpMsgOp();
                break;
            case 3001:
                packet = new FullSyncOp();
                break;
            case 3002:
                packet = new AckOp();
                break;
            case 4001:
                packet = new ErrorOp();
                break;
            case 5001:
                packet = new UplinkDataPacket();
                break;
            case 6001:
                packet = new BizSyncInfoPacket();
                break;
            default:
                String msg = String.valueOf(opCode);
                msg = StringTable.get(113586).concat(msg);
                LogUtils.d(StringTable.get(113587), msg);
                break;
        }
        return packet;
    }

    /**
     * 根据opCode获取协议对象(实际上是缓存的)
     * @param opCode 协议编号
     * @return 返回协议对象
     */
    public synchronized SyncOp getPacket(final int opCode) {
        SyncOp packet = packetCache.get(opCode);
        if (packet == null) {
            packet = createPacket(opCode);
            if (packet != null) {
                packetCache.put(opCode, packet);
            }
        }
        return packet;
    }
}
