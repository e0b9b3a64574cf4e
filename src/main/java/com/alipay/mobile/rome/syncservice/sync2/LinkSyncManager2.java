/*
 * Lazily created singleton that builds and sends sync protocol packets by number through
 * PacketFactory, checking each packet's type before calling type-specific methods.
 * collectSync1001Info builds the map of latest ids per biz for a 1001 packet. It reads the app's
 * full-sync and offline biz ids from the register and looks up the stored id for each one. It then
 * adds compensation entries from CompensationManager, with later entries overwriting earlier ones
 * that share a key. A StringBuilder gathers a readable summary that is logged once at the end.
 * send4001 is the error path that other classes use to report failures.
 */
package com.alipay.mobile.rome.syncservice.sync2;

import android.text.TextUtils;

import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.util.EnvConfigHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.CompensationManager;
import com.alipay.mobile.rome.syncservice.control.LinkServiceManagerHelper2;
import com.alipay.mobile.rome.syncservice.ops.BizSyncOp;
import com.alipay.mobile.rome.syncservice.ops.ErrorOp;
import com.alipay.mobile.rome.syncservice.ops.FullSyncOp;
import com.alipay.mobile.rome.syncservice.ops.PacketFactory;
import com.alipay.mobile.rome.syncservice.ops.SyncOp;
import com.alipay.mobile.rome.syncservice.ops.UpMsgOp;
import com.alipay.mobile.rome.syncservice.ops.UplinkDataPacket;
import com.alipay.mobile.rome.syncservice.sync.DefaultSyncStore;
import com.alipay.mobile.rome.syncservice.sync.model.SyncUplinkMsgItem;
import com.alipay.mobile.rome.syncservice.sync.register.AppSyncRegister;
import com.alipay.mobile.rome.syncservice.sync.register.Biz;
import com.alipay.mobile.rome.syncservice.sync.register.BizRegisterFactory;
import com.alipay.mobile.rome.syncservice.dao.AccountIdProvider;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class LinkSyncManager2 {

    private final PacketFactory packetFactory;

    /**
     * volatile so the double-checked creation in getInstance publishes a fully built object.
     */
    private static volatile LinkSyncManager2 instance;

    private LinkSyncManager2() {
        packetFactory = PacketFactory.getInstance();
    }

    public static LinkSyncManager2 getInstance() {
        if (instance == null) {
            synchronized (LinkSyncManager2.class) {
                if (instance == null) {
                    instance = new LinkSyncManager2();
                }
            }
        }
        return instance;
    }

    /**
     * Returns an empty array, never null, when packet 3001 is missing or is not a FullSyncOp; in
     * the second case the warning names the actual class.
     */
    public final byte[] build3001Data() {
        byte[] data;
        SyncOp packet = packetFactory.getPacket(3001);
        if (packet != null && packet instanceof com.alipay.mobile.rome.syncservice.ops.FullSyncOp) {
            data = ((FullSyncOp) packet).encode();
        } else {
            String notice;
            if (packet == null) {
                notice = StringTable.get(66293);
            } else {
                notice = StringTable.get(66294) + packet.getClass().getName()
                        + StringTable.get(66295);
            }
            LogUtils.w(StringTable.get(66292), notice);
            data = new byte[0];
        }
        return data;
    }

    /**
     * 收集1001数据包所需的信息
     *
     * @return 收集到的数据，出错时为null
     */
    public final Map<String, String> collectSync1001Info() {
        String TAG = StringTable.get(66296);

        try {
            String accountId = LongLinkAppInfo.getInstance().getUserId();
            StringBuilder sb = new StringBuilder();
            // Login state is simply a non-empty user id. It decides which biz ids the register
            // returns and whether account-specific compensation is added.
            boolean isLogined = !TextUtils.isEmpty(accountId);

            String packageName = LongLinkAppInfo.getInstance().getAppName();
            AppSyncRegister register = BizRegisterFactory.forAppName(packageName);

            List<Integer> offlineBizs = register.getOfflineBizIds(isLogined);
            List<Integer> fullBizs = register.getFullBizIds(isLogined);
            // The summary opens with the combined count; for example, 2 full-sync ids plus 3
            // offline ids gives 5.
            sb.append(StringTable.get(66297)).append(fullBizs.size() + offlineBizs.size()).append(StringTable.get(66298));
            HashMap<String, String> latestIdMap = new HashMap<String, String>();

            // With no biz ids at all, the map still gets one fixed string-table entry, and
            // compensation may add more afterwards.
            if (offlineBizs.isEmpty() && fullBizs.isEmpty()) {
                latestIdMap.put(StringTable.get(66299), StringTable.get(66300));
                sb.append(StringTable.get(66301));
            } else {
                // Full-sync and offline ids use different key prefixes with the bizId appended, so
                // one id can appear under both. Each value is the stored latest id for that biz
                // name in this package, converted to text by AccountIdProvider.idToString.
                for (Integer bid: fullBizs) {
                    String offlineBizName = register.getBizName(bid);
                    long latestId = DefaultSyncStore.getInstance().getLongDefault(offlineBizName, packageName);
                    latestIdMap.put(StringTable.get(66304) + bid, AccountIdProvider.idToString(latestId));


                    sb.append(bid).append(StringTable.get(66303)).append(latestId).append(StringTable.get(66302));
                }

                for (Integer bid: offlineBizs) {
                    String offlineBizName = register.getBizName(bid);
                    long latestId = DefaultSyncStore.getInstance().getLongDefault(offlineBizName, packageName);
                    latestIdMap.put(StringTable.get(66305) + bid, AccountIdProvider.idToString(latestId));


                    sb.append(bid).append(StringTable.get(66303)).append(latestId).append(StringTable.get(66302));
                }
            }

            appendCompensation(accountId, latestIdMap, sb, packageName);

            LogUtils.i(TAG, sb + StringTable.get(66306));
            // Catching Throwable means any failure, errors included, returns null instead of a
            // partly filled map.
            return latestIdMap;
        } catch (Throwable t) {
            LogUtils.e(TAG, StringTable.get(66307) + t + StringTable.get(66308));
        }
        return null;
    }

    public final void refreshBiz(String appName) {
        LogUtils.w(StringTable.get(66311), StringTable.get(66309) + appName + StringTable.get(66310));
    }

    /**
     * 追加补偿数据：先无账号的部分，有账号时再追加该账号的部分
     */
    private static void appendCompensation(String accountId, HashMap<String, String> latestIdMap,
                                           StringBuilder sb, String packageName) {
        // Order matters: package-wide compensation comes first, then the account's data when
        // logged in, then account compensation. All three write into the same map, so a later
        // source replaces an earlier value with the same key.
        CompensationManager compensationManager = CompensationManager.getInstance();
        JSONObject compensationObj = compensationManager.getCompensationData(packageName);
        appendBizInfo(compensationObj, latestIdMap, sb, packageName);
        if (!TextUtils.isEmpty(accountId)) {
            compensationObj = compensationManager.queryCompensation(accountId, packageName);
            appendBizInfo(compensationObj, latestIdMap, sb, packageName);
        }

        appendAccountCompensation(accountId, latestIdMap, sb, packageName);
    }

    private static void appendBizInfo(JSONObject compensationObj, HashMap<String, String> latestIdMap,
                                      StringBuilder sb, String appName) {
        if (compensationObj == null) {
            return;
        }
        // Each JSON key is a bizKey resolved to this app's registered Biz. Keys with no
        // registration, or with a bizId of null or -1, are skipped.
        Iterator<String> bizKeys = compensationObj.keys();
        while (bizKeys.hasNext()) {
            try {
                String bizStr = bizKeys.next();
                Biz biz = BizRegisterFactory.forAppName(appName).getBiz(bizStr);
                if (biz == null) {
                    continue;
                }

                if (null != biz.bizId && biz.bizId != -1) {
                    StringBuilder keyBuilder = new StringBuilder();
                    // The key prefix depends on whether the registered biz is full-sync, with the
                    // bizId appended.
                    if (biz.fullSync) {
                        keyBuilder.append(StringTable.get(66282)).append(biz.bizId);
                    } else {
                        keyBuilder.append(StringTable.get(66283)).append(biz.bizId);
                    }
                    String key = keyBuilder.toString();
                    // getLong throws when the value is missing or not numeric; the catch inside
                    // the loop logs it and goes on to the next key.
                    Long latestId = compensationObj.getLong(bizStr);
                    latestIdMap.put(key, AccountIdProvider.idToString(latestId));


                    sb.append(biz.bizId)
                            .append(StringTable.get(66284))
                            .append(latestId).append(StringTable.get(66285));
                }
            } catch (Exception e) {
                LogUtils.e(StringTable.get(66287), StringTable.get(66286) + e);
            }
        }
    }


    private static void appendAccountCompensation(String accountId, HashMap<String, String> latestIdMap,
                                                  StringBuilder sb, String appName) {
        try {
            CompensationManager compensationManager = CompensationManager.getInstance();
            // Unlike appendBizInfo, these JSON keys go into the map as they are, with their string
            // values copied unchanged and no register lookup.
            JSONObject compensationObj = compensationManager.getAccountCompensation(appName);
            Iterator<String> cpKeys;
            String latestId;
            String entrySuffix = StringTable.get(66288);
            String valuePrefix = StringTable.get(66289);

            if (compensationObj != null) {
                cpKeys = compensationObj.keys();
                while (cpKeys.hasNext()) {
                    String key = cpKeys.next();
                    latestId = compensationObj.getString(key);
                    latestIdMap.put(key, latestId);


                    sb.append(key).append(valuePrefix)
                            .append(latestId).append(entrySuffix);
                }
            }

            // Account-specific entries are added only when logged in, after the app-wide ones, so
            // they win on equal keys.
            if (!TextUtils.isEmpty(accountId)) {
                compensationObj = compensationManager.getCompensationByAccount(accountId, appName);
                if (compensationObj != null) {
                    cpKeys = compensationObj.keys();
                    while (cpKeys.hasNext()) {
                        String key = cpKeys.next();
                        latestId = compensationObj.getString(key);
                        latestIdMap.put(key, latestId);


                        sb.append(key).append(valuePrefix)
                                .append(latestId).append(entrySuffix);
                    }
                }
            }

        } catch (Exception e) {
            LogUtils.e(StringTable.get(66291), StringTable.get(66290) + e);
        }
    }

    public final void send4001(String errorMsg, String bizDataId, String bizType, String errorType) {
        // Uses -1 as the target id.
        send4001(errorMsg, bizDataId, bizType, errorType, -1);
    }

    public final void send4001(String errorMsg, String bizDataId, String bizType, String errorType, long targetId) {
        SyncOp packet = packetFactory.getPacket(4001);
        // The fetched packet serves only as a type check; the actual send is the static
        // ErrorOp.sendError, so nothing goes out unless the factory yields an ErrorOp for 4001.
        if (packet instanceof com.alipay.mobile.rome.syncservice.ops.ErrorOp) {
            ErrorOp.sendError(errorMsg, bizDataId, bizType, errorType, targetId);
        }
    }


    /**
     * 发送1001报文
     */
    public final void sendSync1001() {
        // Null-checked, so a packet number the factory does not supply is skipped silently.
        SyncOp syncPacket = packetFactory.getPacket(1001);
        if (syncPacket != null) {
            syncPacket.send();
        }
    }

    public final void sendPacket2Spanner(String packet, boolean ignoreSwitcher) {
        // When ignoreSwitcher is false, the environment flag must allow the send; an empty packet
        // is never sent in either case.
        if (!ignoreSwitcher) {
            boolean is2Spanner = EnvConfigHelper.is2Spanner();
            LogUtils.i(StringTable.get(66314), StringTable.get(66312) + packet
                    + StringTable.get(66313) + is2Spanner);
            if (!is2Spanner) return;
        }

        if (TextUtils.isEmpty(packet)) {
            return;
        }

        Map<String, String> _ext = new HashMap<String, String>();
        _ext.put(StringTable.get(66315), packet);
        // The packet text travels in the ext map under a string-table key, with an empty byte
        // body.
        LinkServiceManagerHelper2.getInstance().sendPacket2Spanner(new byte[0], _ext);
    }

    public final void sendSync3001() {
        SyncOp syncPacket = packetFactory.getPacket(3001);
        if (syncPacket != null) {
            syncPacket.send();
        }
    }

    public final void sendSync3002() {
        SyncOp syncPacket = packetFactory.getPacket(3002);
        if (syncPacket != null) {
            syncPacket.send();
        }
    }

    public final void sendSync6001() {
        SyncOp packet = packetFactory.getPacket(6001);
        if (packet != null) {
            packet.send();
        }
    }

    /**
     * 发送2003回执包
     */
    public final void sendSyncHandledAck2003(String appName, int code) {
        SyncOp packet = packetFactory.getPacket(2003);
        // instanceof is false for null, so a missing or differently typed packet sends nothing.
        if (packet instanceof BizSyncOp) {
            ((BizSyncOp) packet).sendBizSync(appName, code);
        }
    }

    /**
     * 发送2004上行消息
     */
    public final void sendSyncMsg2004(String appName, String msgData) {
        SyncOp packet = packetFactory.getPacket(2004);
        if (packet instanceof UpMsgOp) {
            ((UpMsgOp) packet).sendUpMsg(appName, msgData);
        }
    }

    public final void sendSync5001Msg(int biz, List<SyncUplinkMsgItem> uplinkMsgItems) {
        SyncOp packetSend = packetFactory.getPacket(5001);
        // As with the other typed senders, a missing or mismatched 5001 packet makes this a no-op.
        if (packetSend instanceof UplinkDataPacket) {
            ((UplinkDataPacket) packetSend).sendUplink(biz, uplinkMsgItems);
        }
    }
}
