/*
 * Takes a raw type-2001 sync packet, decodes its body and turns it into work. The biz types and
 * bucket it names are registered with the app's sync register, and each biz entry is expanded into
 * messages. Each message's payload is handed to the second link helper, and the sync keys seen are
 * sent uplink as a type-2002 packet. handleSyncPacket runs these steps in that order and is the
 * only public method besides getInstance. The methods are static and share no state.
 */
package com.alipay.mobile.rome.syncservice.sync2.downstream;

import android.text.TextUtils;

import com.alipay.mobile.rome.syncsdk.connection.LinkManager;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.util.MonitorSyncLink;
import com.alipay.mobile.rome.syncservice.control.LinkServiceManagerHelper;
import com.alipay.mobile.rome.syncservice.control.LinkServiceManagerHelper2;
import com.alipay.mobile.rome.syncservice.dao.AccountIdProvider;
import com.alipay.mobile.rome.syncservice.dao.SyncMonitor;
import com.alipay.mobile.rome.syncservice.sync.model.SyncMsgDbModel;
import com.alipay.mobile.rome.syncservice.sync.register.AppSyncRegister;
import com.alipay.mobile.rome.syncservice.sync.register.BizRegisterFactory;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoBizSyncData;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoBizSyncInfo;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoBucketSyncInfo;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoOplog;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoSyncOpCode2001;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoSyncOpCode2002;

import app.scanner.M;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 同步数据处理器
 */
public final class SyncDataProcessor {

    /**
     * Only created through getInstance; the static processing methods never read it.
     */
    private static volatile SyncDataProcessor instance = null;

    private SyncDataProcessor() {
    }

    /**
     * 获取 Singleton
     *
     * @return Instance
     */
    public static SyncDataProcessor getInstance() {
        // Checked again under the class lock so that racing threads create a single instance;
        // volatile makes the finished object visible to readers that skip the lock.
        if (instance == null) {
            synchronized (SyncDataProcessor.class) {
                if (instance == null) {
                    instance = new SyncDataProcessor();
                }
            }
        }
        return instance;
    }

    /**
     * 发送 sync_key 到服务端
     */
    private static void sendBizSyncInfo(ArrayList<SyncMsgDbModel> msgList) {
        // Builds an opcode-2002 packet that echoes each biz entry's biz type, sync key and pf. Any
        // failure is caught below, so one bad message means no sync keys are reported for the
        // whole batch. An empty list still sends a 2002 with an empty info list.
        final String tag = M.b(74306);
        try {
            final ProtoSyncOpCode2002 syncBody = new ProtoSyncOpCode2002();
            final List<ProtoBizSyncInfo> biz_sync_infos = new LinkedList<ProtoBizSyncInfo>();
            final StringBuilder sb = new StringBuilder();
            SyncMsgDbModel last = null;
            for (SyncMsgDbModel msg : msgList) {
                // The oplogs of one biz entry are consecutive messages with its sync key: reported once.
                if (last != null && TextUtils.equals(msg.biz, last.biz) && TextUtils.equals(msg.sKey, last.sKey)) {
                    continue;
                }
                last = msg;
                final ProtoBizSyncInfo biz_sync_info = new ProtoBizSyncInfo();
                // The biz name stored in the message is turned back into a biz type through the
                // app's register, the reverse of the lookup done in buildSyncMsgList.
                biz_sync_info.biz_type = BizRegisterFactory.forAppName(msg.appName).toBizType(msg.biz);
                // sKey and pf are parsed back from the strings that buildSyncMsgList made, and a
                // value that does not parse throws into the catch below.
                biz_sync_info.sync_key = Long.parseLong(msg.sKey);
                biz_sync_info.pf = Integer.valueOf(msg.pf);
                biz_sync_infos.add(biz_sync_info);

                sb.append(msg.biz).append(M.b(74307))
                        .append(msg.sKey).append(M.b(74308));
            }
            syncBody.biz_sync_info = biz_sync_infos;

            LogUtils.i(tag, M.b(74309) + sb.toString());
            // Encoded as type 2002; a null result is counted as size 0 in the monitor record
            // below.
            final byte[] body = AccountIdProvider.encode(syncBody, 2002);
            long packetSize = (body == null ? 0 : body.length);

            // The link type decides which helper sends the packet: the first helper is used unless
            // the link is maintained internally.
            if (!LinkManager.getImpl().isLinkTypeMaintainInternal()) {
                LinkServiceManagerHelper.getInstance().sendPacketUplinkSync(body);
            } else {
                LinkServiceManagerHelper2.getInstance().sendPacketUplinkSync(body);
            }

            String monitorPoint = M.b(74310);
            Map<String, String> statMap = MonitorSyncLink.createNetAppStatMap();
            statMap.put(M.b(74311), String.valueOf(msgList.size()));
            String startdt = String.valueOf(System.currentTimeMillis());
            String cost = String.valueOf(packetSize);
            // The ternary mixes an int and a String, so the value is boxed and printed: the first
            // message's sync key, or "0" for an empty list.
            String intInfo = String.valueOf(msgList.isEmpty() ? 0 : msgList.get(0).sKey);
            SyncMonitor.recordMsgMonitor(monitorPoint, startdt, cost, intInfo, statMap);

        } catch (Throwable e) {
            LogUtils.e(tag, M.b(74312) + e + M.b(74313));
        }
    }

    /**
     * 接收到同步数据，解析并处理 2001 类型的数据包
     *
     * @param packet 底层数据串
     */
    public static void handleSyncPacket(byte[] packet) {
        // The type is read from the raw packet with its header; only the bytes after the 3-byte
        // header are decoded as the body.
        int dataType = AccountIdProvider.getType(packet);

        LogUtils.i(M.b(74299), M.b(74298) + dataType);
        try {
            if (dataType == 2001) {
                ProtoSyncOpCode2001 data = AccountIdProvider.decode(Arrays.copyOfRange(packet, 3, packet.length),
                        ProtoSyncOpCode2001.class);
                // Registration runs first, because the list built next looks up biz names by biz
                // type through the same register.
                registerSyncBiz(data);//注册BIZ
                ArrayList<SyncMsgDbModel> msgList = buildSyncMsgList(data, packet.length);//构建消息列表
                processDirectData(msgList);
                // Runs after all messages are processed, including ones whose processing failed;
                // its own errors are caught inside it and never reach the catch here.
                sendBizSyncInfo(msgList);//回传 sync_key 到服务端
            } else {
                LogUtils.e(M.b(74299), M.b(74301) + dataType + M.b(74300));
            }
        } catch (Exception e) {
            LogUtils.e(M.b(74299), M.b(74302) + e + M.b(74300));
            String errType = String.valueOf(e);
            String error = M.b(74303).concat(errType);
            String time = String.valueOf(System.currentTimeMillis());
            Map<String, String> errInfo = MonitorSyncLink.createNetAppStatMap();
            SyncMonitor.recordByStrategy(M.b(74304), time, error, M.b(74305), errInfo);
        }
    }

    /**
     * For example, entries with 3 and 0 oplogs give 3 + 1 = 4 messages in entry order, and the
     * fourth has md unset. length is the raw packet size and serves only as the cost in the
     * monitor record. An empty principal id throws before anything is built.
     */
    private static ArrayList<SyncMsgDbModel> buildSyncMsgList(ProtoSyncOpCode2001 packet, int length) throws Exception {
        String logSuffix = M.b(74285);
        String userId = packet.principal_id;
        String funcName = M.b(74286);
        if (TextUtils.isEmpty(userId)) {
            LogUtils.e(funcName, M.b(74291));
            throw new Exception(M.b(74292));
        }
        String time = String.valueOf(System.currentTimeMillis());
        String connCost = String.valueOf(length);
        Map<String, String> connInfo = MonitorSyncLink.createNetAppStatMap();
        SyncMonitor.recordMsgMonitor(M.b(74287), time, connCost, M.b(74288), connInfo);
        ArrayList<SyncMsgDbModel> msgList = new ArrayList<>();
        try {
            // A null biz_sync_data or a null entry throws here; the error is logged and rethrown
            // to handleSyncPacket.
            for (ProtoBizSyncData data : packet.biz_sync_data) {
                int count = Math.max(1, data.oplog.size());
                // One message per oplog, or one without payload when there is none. Every message
                // of an entry carries the entry's biz, sync key and pf.
                String biz = BizRegisterFactory.forAppName(packet.app_name).getBizName(data.biz_type);//transfer biz_type to biz
                String sKey = String.valueOf(data.sync_key);
                String pf = String.valueOf(data.pf);
                for (int i = 0; i < count; i++) {
                    SyncMsgDbModel msgModel = new SyncMsgDbModel();
                    msgModel.userId = userId;
                    msgModel.biz = biz;
                    msgModel.sKey = sKey;
                    msgModel.pf = pf;
                    if (i < data.oplog.size()) {
                        ProtoOplog oplog = data.oplog.get(i);
                        msgModel.md = oplog.payload;
                    }

                    LogUtils.i(funcName, M.b(74289) + msgModel + logSuffix);
                    msgList.add(msgModel);
                }
            }
            return msgList;
        } catch (Exception e) {
            LogUtils.e(funcName, M.b(74290) + e + logSuffix);
            throw e;
        }
    }

    /**
     * Hands each message's payload to the second link helper in list order; a failure on one
     * message is logged and the rest still run.
     */
    private static void processDirectData(ArrayList<SyncMsgDbModel> msgList) {
        String tag = M.b(74293);
        LogUtils.d(tag, M.b(74294));
        if (msgList == null || msgList.isEmpty()) {
            LogUtils.w(tag, M.b(74297));
            return;
        }
        for (SyncMsgDbModel msgModel : msgList) {
            try {
                LinkServiceManagerHelper2.getInstance().processSyncDirectData(msgModel.md);
            } catch (Exception e) {
                LogUtils.e(tag, M.b(74295) + e + M.b(74296));
            }
        }
    }

    /**
     * Registers every non-null biz entry and the optional bucket with the register for the
     * packet's app name, using the packet's principal id type. A null packet or entry list is
     * skipped without error.
     */
    private static void registerSyncBiz(ProtoSyncOpCode2001 packet) {
        if (packet == null) {
            return;
        }
        AppSyncRegister reg = BizRegisterFactory.forAppName(packet.app_name);
        List<ProtoBizSyncData> syncDatas = packet.biz_sync_data;
        if (syncDatas != null) {
            for (ProtoBizSyncData syncData : syncDatas) {
                if (syncData != null) {
                    reg.registerBiz(syncData.biz_type, syncData.biz_name, syncData.multi_device,
                            packet.principal_id_type, syncData.persistent_biz);
                }
            }
        }
        ProtoBucketSyncInfo bucketSyncInfo = packet.bucket_sync_info;
        if (bucketSyncInfo != null) {
            reg.registerBucket(bucketSyncInfo.bucket_type, bucketSyncInfo.bucket_name, bucketSyncInfo.multi_device,
                    packet.principal_id_type);
        }
    }

}
