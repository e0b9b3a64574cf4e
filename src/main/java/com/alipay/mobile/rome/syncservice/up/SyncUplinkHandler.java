package com.alipay.mobile.rome.syncservice.up;

import com.alipay.mobile.rome.longlinkservice.ISyncUpResp;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncUpMessage;
import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.dao.AccountIdProvider;
import com.alipay.mobile.rome.syncservice.ops.UplinkDataPacket;
import com.alipay.mobile.rome.syncservice.sync.model.SyncUplinkMsgItem;
import com.alipay.mobile.rome.syncservice.sync.storage.SyncDatabase;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Upstream messages: each is stored first, then sent as an op code 5001 packet with a sequence
 * number; a packet not acked in time is sent again, and an acked, expired or cancelled message
 * is removed from the store. The work runs on the sender pool (SyncUplinkExecutorHelper).
 */
public final class SyncUplinkHandler {
    private static final String TAG = "SyncUplinkHandler";
    static final int ACTION_SEND = 0;
    static final int ACTION_EXPIRE = 1;
    static final int ACTION_SCAN_PARSE = 2;
    static final int ACTION_ACK = 3;
    static final int ACTION_RETRY = 4;
    static final int ACTION_SCAN_DISPATCH = 6;
    private static final long ACK_TIMEOUT_MILLIS = 20_000L;

    /** The sequence number of one sent packet. */
    static final class SequenceKey {
        final int seq;

        SequenceKey(int seq) {
            this.seq = seq;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof SequenceKey && ((SequenceKey) o).seq == seq;
        }

        @Override
        public int hashCode() {
            return seq;
        }
    }

    private static volatile SyncUplinkHandler instance;

    private final SyncUplinkExecutorHelper executor = new SyncUplinkExecutorHelper(this);
    private final AtomicInteger sequence = new AtomicInteger();
    private final Map<Integer, List<SyncUplinkMsgItem>> unacked = new ConcurrentHashMap<>();
    private final Random random = new Random();

    public static SyncUplinkHandler getInstance() {
        if (instance == null) {
            synchronized (SyncUplinkHandler.class) {
                if (instance == null) {
                    instance = new SyncUplinkHandler();
                }
            }
        }
        return instance;
    }

    /** The id a sender gets for its message: row id, time and random part. */
    public static String buildMsgId(long id, long dateTime, int random) {
        return id + "_" + dateTime + "_" + random;
    }

    private static SyncDatabase database() {
        return SyncDatabase.getInstance(AppContextHelper.getApplicationContext());
    }

    public String sendSyncUplinkMsg(SyncUpMessage message, SyncUplinkCallbackType callbackType) {
        return sendSyncUplinkMsg(message, callbackType, null);
    }

    public <K> String sendSyncUplinkMsgWithResponse(SyncUpMessage message, ISyncUpResp<K> response) {
        return sendSyncUplinkMsg(message, SyncUplinkCallbackType.TYPE_LIKE_RPC, response);
    }

    /** Stores the message and queues it; null when it could not be stored. */
    String sendSyncUplinkMsg(SyncUpMessage message, SyncUplinkCallbackType callbackType, ISyncUpResp<?> response) {
        SyncUplinkMsgItem item = new SyncUplinkMsgItem(message);
        item.userId = AccountIdProvider.getUserId();
        item.dateTime = System.currentTimeMillis();
        item.random = random.nextInt(Integer.MAX_VALUE);
        item.callbackType = callbackType;
        if (item.sendTime == 0) {
            item.sendTime = item.dateTime;
        }
        long rowId = database().insertUplinkMessage(item.userId, item.random, item.dateTime, item, callbackType);
        if (rowId <= 0) {
            LogUtils.e(TAG, "not stored: " + message);
            return null;
        }
        item.id = rowId;
        item.msgId = buildMsgId(rowId, item.dateTime, item.random);
        executor.post(ACTION_SEND, item);
        return item.msgId;
    }

    public void removeSyncUplinkMsg(String biz, String msgId, String appName) {
        database().insertBinding(AccountIdProvider.getUserId(), biz, msgId, null);
    }

    public void startScanDatabaseAndParseMsg() {
        executor.post(ACTION_SCAN_PARSE);
    }

    /** Scans after the given number of seconds. */
    public void startScanDatabaseAndParseMsg(int delaySeconds) {
        executor.postDelay(ACTION_SCAN_PARSE, null, delaySeconds * 1000L);
    }

    /** There is no background-only send here, so there is no chance to give back. */
    public void resetOnceChanceBackgroundSended() {
    }

    public void recvSyncUplinkAck(int seq, List<SyncUplinkMsgItem> acked) {
        executor.post(ACTION_ACK, acked, seq);
    }

    /** Queues every stored message of the current user. */
    void doScanAndParse() {
        doScanAndDispatch(null);
    }

    /** Queues the stored messages of the current user, of one biz or of all. */
    void doScanAndDispatch(String biz) {
        List<SyncUplinkMsgItem> items = database().queryMessages(AccountIdProvider.getUserId(), biz);
        if (items == null) {
            return;
        }
        for (SyncUplinkMsgItem item : items) {
            executor.post(ACTION_SEND, item);
        }
    }

    void doSendUplinkMsg(SyncUplinkMsgItem item) {
        if (item.expireTime > 0 && item.expireTime <= System.currentTimeMillis()) {
            onSyncUplinkExpired(item);
            return;
        }
        int seq = sequence.incrementAndGet();
        List<SyncUplinkMsgItem> items = Collections.singletonList(item);
        unacked.put(seq, items);
        new UplinkDataPacket().sendUplink(seq, items);
        executor.postDelay(ACTION_RETRY, new SequenceKey(seq), ACK_TIMEOUT_MILLIS);
        if (item.expireTime > 0) {
            executor.postDelay(ACTION_EXPIRE, item, item.expireTime - System.currentTimeMillis());
        }
    }

    /** The packet was not acked in time: its messages go again. */
    void retrySendSyncUplinkMsg(SequenceKey key) {
        List<SyncUplinkMsgItem> items = unacked.remove(key.seq);
        if (items == null) {
            return;
        }
        for (SyncUplinkMsgItem item : items) {
            doSendUplinkMsg(item);
        }
    }

    void onSyncUplinkAckReceived(int seq, List<SyncUplinkMsgItem> acked) {
        unacked.remove(seq);
        if (acked == null) {
            return;
        }
        for (SyncUplinkMsgItem item : acked) {
            database().insertSyncItem(item);
        }
    }

    void onSyncUplinkExpired(SyncUplinkMsgItem item) {
        forget(item);
    }

    void onSyncUplinkCancelled(SyncUplinkMsgItem item) {
        forget(item);
    }

    private void forget(SyncUplinkMsgItem item) {
        for (Map.Entry<Integer, List<SyncUplinkMsgItem>> entry : unacked.entrySet()) {
            if (entry.getValue().contains(item)) {
                unacked.remove(entry.getKey());
            }
        }
        database().insertSyncItem(item);
    }
}
