/*
 * Maps an opcode to a reusable uplink object, creating it on first request and caching it for
 * later calls. Supported opcodes are 1001, 3001, 3002, 4001 and 5001; any other is logged and
 * returns null.
 */
package com.mpaas.mobile.rome.syncservice.uplink;

import com.mpaas.mobile.rome.syncsdk.util.SyncLogger;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Map;

public final class UplinkManager {
    /**
     * Keyed by opcode; holds only successfully created uplinks.
     */
    private Map<Integer, BaseUplink> uplinkCache = new HashMap<Integer, BaseUplink>();

    /**
     * The JVM initializes the holder class on the first getInstance call, which creates the single
     * instance lazily.
     */
    private static final class UplinkManagerHolder {
        public static UplinkManager INSTANCE = new UplinkManager();
    }

    public static UplinkManager getInstance() {
        return UplinkManagerHolder.INSTANCE;
    }

    /**
     * 根据消息类型工厂方法创建不同的 uplink 对象
     *
     * @param opCode messge type
     * @return BaseUplink implement
     */
    private static BaseUplink createUplink(int opCode) {
        BaseUplink uplink = null;
        switch (opCode) {
            case 1001:
                uplink = new SyncOpCode1001Uplink();
                break;
            case 3001:
                uplink = new SyncOpCode3001Uplink();
                break;
            case 3002:
                uplink = new SyncOpCode3002Uplink();
                break;
            case 4001:
                uplink = new ErrorUplink();
                break;
            case 5001:
                uplink = new SyncDataUplink();
                break;
            default:
                final String msg = String.valueOf(opCode);
                final String text = StringTable.get(84694).concat(msg);
                SyncLogger.debug(StringTable.get(84695), text);
        }
        return uplink;
    }

    public final BaseUplink getUplink(int type) {
        BaseUplink uplink = uplinkCache.get(type);
        if (uplink == null) {
            // Unknown opcodes are not cached, so each request for one logs again and returns null.
            uplink = createUplink(type);
            if (uplink != null) {
                uplinkCache.put(type, uplink);
            }
        }
        return uplink;
    }
}
