package com.mpaas.mobile.rome.syncservice.up;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.mpaas.mobile.rome.longlinkservice.ISyncUpCallback;
import com.mpaas.mobile.rome.longlinkservice.ISyncUpResp;
import com.mpaas.mobile.rome.longlinkservice.syncmodel.SyncUpMessage;
import com.mpaas.mobile.rome.longlinkservice.syncmodel.SyncUpResp;
import com.mpaas.mobile.rome.syncsdk.config.SyncConfig;
import com.mpaas.mobile.rome.syncsdk.util.NetworkUtil;
import com.mpaas.mobile.rome.syncsdk.util.SyncLogger;
import com.mpaas.mobile.rome.syncservice.sync.SyncTrigger;
import com.mpaas.mobile.rome.syncservice.sync.data.SyncUpRequest;
import com.mpaas.mobile.rome.syncservice.sync.register.SyncCallbackRegistry;
import com.mpaas.mobile.rome.syncservice.sync.storage.db.SyncDatabaseHelper;
import com.mpaas.mobile.rome.syncservice.util.ParseUtils;
import com.mpaas.mobile.rome.syncservice.util.SyncContext;

import app.scanner.StringTable;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 消息上行协议
 */
public class SyncUpManager {
    private static final String LOG_TAG = null;
    private static final int MSG_SEND_SINGLE = 0;
    private static final int MSG_EXPIRED_MSG = 1;
    private static final int MSG_RESET_MSG = 2;
    private static final int MSG_UPLINK_RESP = 3;
    private static final int MSG_UPLINK_TIMEOUT = 4;
    private static final int MSG_CANCEL_EXPIRE = 5;
    private static final int MSG_RESEND_BIZ = 6;
    private static final int MSG_ENQUEUE_REQUEST = 10;

    private SyncUpHandler handler;
    private static volatile SyncUpManager instance;
    /** key by bizKey */
    private HashMap<String, SyncUpRequest> pendingMessages;
    /** the batches which wait for the server's response */
    private HashMap<BatchKey, List<SyncUpRequest>> batchMap;
    /**
     * Key : bizKey; Value : The uplink callback. Only kept when <code>callbackType</code> is
     * {@link SyncUplinkCallbackType#TYPE_LIKE_RPC}.
     *
     */
    private HashMap<String, ISyncUpResp<?>> responseCallbacks;

    private AtomicInteger batchSequence;
    /** waiting for server's response */
    private int sendDelay = 30000;
    private Context appContext;
    private SyncDatabaseHelper uplinkStore;

    static {
        StringTable.init(SyncUpManager.class, 3717);
    }

    private SyncUpManager() {
        pendingMessages = new HashMap<String, SyncUpRequest>();
        batchMap = new HashMap<BatchKey, List<SyncUpRequest>>();
        responseCallbacks = new HashMap<String, ISyncUpResp<?>>();
        batchSequence = new AtomicInteger(0);
        appContext = SyncContext.getContext();
        uplinkStore = SyncDatabaseHelper.getInstance(appContext);

        // All handler messages run on this one thread. Public methods only post to it, so the
        // HashMaps in this class are used from this thread alone.
        HandlerThread thread = new HandlerThread(StringTable.get(77039));
        thread.start();
        handler = new SyncUpHandler(thread.getLooper());
    }

    public static SyncUpManager getInstance() {
        if (instance == null) {
            synchronized (SyncUpManager.class) {
                if (instance == null) {
                    instance = new SyncUpManager();
                }
            }
        }
        return instance;
    }

    /**
     * Generates the unique message ID. combine timestamp,nonce,sequenceId
     *
     * @param sequenceId
     *            The sequence ID returned by the store.
     * @param timestamp
     *            The message timestamp
     * @param nonce
     *            The random nonce of the message.
     * @return A unique message ID.
     */
    public static String buildMessageId(long sequenceId, long timestamp, int nonce) {
        // Formatted date, nonce and sequence joined by one separator. Nonce 4821 and sequence 17
        // give the date, the separator, 4821, the separator, then 17.
        String separator = StringTable.get(77061);
        return ParseUtils.formatDate(timestamp) + separator + nonce + separator + sequenceId;
    }

    /**
     * Posts the server's response for a batch to the handler thread.
     *
     * @param sequenceId
     *            the batch id
     * @param messages
     *            the acknowledged messages
     */
    public final void onUplinkResponse(int sequenceId, List<SyncUpRequest> messages) {
        // Empty responses are dropped here and never posted.
        if (messages == null || messages.isEmpty()) {
            SyncLogger.debug(LOG_TAG, StringTable.get(77095));
            return;
        }

        // Handed to the handler thread so batchMap is read and changed only there.
        Message msg = handler.obtainMessage(MSG_UPLINK_RESP, messages);
        msg.arg1 = sequenceId;
        handler.sendMessage(msg);
    }

    /**
     * Reloads the unfinished messages from database.
     */
    public final void reloadMessages() {
        handler.sendEmptyMessage(MSG_RESET_MSG);
    }

    /**
     * Enqueue the message.
     *
     * @param message
     *            The SyncUpMessage object
     * @param callbackType
     *            The <code>SyncUplinkCallbackType</code> object
     * @param resp
     *            The response callback, may be null.
     *
     * @return The message ID.
     */
    private <T> String enqueue(SyncUpMessage message, SyncUplinkCallbackType callbackType, ISyncUpResp<T> resp) {
        // Each failure path returns a fixed string-table value instead of an ID, and nothing is
        // stored or sent.
        String messageId;
        if (message == null) {
            SyncLogger.error(LOG_TAG, StringTable.get(77062));
            messageId = StringTable.get(77063);
        } else {
            String userId = SyncConfig.getInstance().getUserId();
            if (TextUtils.isEmpty(userId)) {
                SyncLogger.error(LOG_TAG, StringTable.get(77064));
                messageId = StringTable.get(77065);
            } else {
                if (resp != null && message.reqData != null) {
                    // msgData is replaced by the JSON of reqData only when a response callback is
                    // given.
                    message.msgData = JSON.toJSONString(message.reqData, SerializerFeature.DisableCircularReferenceDetect);
                }
                SyncUpRequest request = new SyncUpRequest(message);
                // submit rejects a request whose tag is empty.
                request.tag = userId;
                // if exist a uncompleted request that is same with
                // {@code message}. replace them
                replaceExisting(request);

                // generates unique message identify from
                // timestamp, nonce and sequenceId
                int nonce = new Random().nextInt(8999) + 1000;
                long timestamp = System.currentTimeMillis();
                // -1 when the message could not be stored
                long sequenceId = uplinkStore.insertUpMessage(userId, nonce, timestamp, message, callbackType);
                if (sequenceId == -1) {
                    SyncLogger.debug(LOG_TAG, StringTable.get(77066));
                    messageId = StringTable.get(77067);
                } else {
                    messageId = buildMessageId(sequenceId, timestamp, nonce);
                    request.bizKey = messageId;
                    request.sequenceId = sequenceId;
                    request.nonce = nonce;
                    request.createTime = timestamp;
                    // A positive sendTime is not an absolute time: submit uses it as a delay in
                    // milliseconds. sendTime 5000 sends about 5 s later, and 0 or less sends at
                    // once.
                    request.isSent = message.sendTime <= 0;
                    request.callbackType = callbackType;
                    SyncLogger.info(LOG_TAG, StringTable.get(77068) + messageId);

                    submit(request, resp);
                }
            }
        }

        return messageId;
    }

    /**
     * Put the message on delay queue and try to send with it. If the
     * <code>delay</code> is less and equals to 0, send the message now
     *
     * @param request
     *            The message need be sent.
     * @param delay
     *            Delay in milliseconds.
     */
    private void scheduleMessage(SyncUpRequest request, long delay) {
        if (request == null) {
            SyncLogger.debug(LOG_TAG, StringTable.get(77069));
            return;
        }

        // Keyed by bizKey before sending, so expiry, cancel and replace can find the request. The
        // same object is the obj of any delayed send, which Handler.removeMessages in
        // cancelMessage matches by identity.
        pendingMessages.put(request.bizKey, request);
        // Zero or less sends synchronously on the calling thread.
        if (delay <= 0) {
            submitSingle(request);
        } else {
            Message msg = handler.obtainMessage(MSG_SEND_SINGLE, request);
            handler.sendMessageDelayed(msg, delay);
        }
    }

    /**
     * Send the message now.
     *
     * @param request
     *            The message need be sent.
     */
    private void sendNow(SyncUpRequest request) {
        scheduleMessage(request, 0);
    }

    /**
     * Launch sending the messages.
     *
     * @param request
     *            The message need be sent.
     * @param resp
     *            The callback of server's response. but can be null.
     */
    private <T> void submit(SyncUpRequest request, ISyncUpResp<T> resp) {
        if (request == null) {
            SyncLogger.debug(LOG_TAG, StringTable.get(77070));
            return;
        }

        if (TextUtils.isEmpty(request.tag)) {
            SyncLogger.debug(LOG_TAG, StringTable.get(77071));
            return;
        }

        // if the message is expired, process it now.
        if (isExpired(request.createTime, request.expireTime)) {
            SyncLogger.debug(LOG_TAG, StringTable.get(77072));
            scheduleExpiry(request, true);
            return;
        }

        SyncLogger.debug(LOG_TAG, StringTable.get(77073) + request.isSent);
        if (request.isSent) {
            // just send the message
            sendNow(request);
        } else {
            // Posted with sendTime as the delay; see enqueue.
            scheduleMessage(request, request.sendTime);
        }
        // cache callback
        if (resp != null) {
            // enqueue runs on the handler thread and responses arrive as later handler messages,
            // so the callback is in the map before any response for this message is handled.
            responseCallbacks.put(request.bizKey, resp);
        }

        if (request.expireTime > 0) {
            scheduleExpiry(request, false);
        }
    }

    /**
     * Intercept the expired message.
     *
     * @param message
     *            The expired message.
     * @param now
     *            Shall process the message immediately?
     */
    private void scheduleExpiry(SyncUpRequest message, boolean now) {
        Message msg = handler.obtainMessage(MSG_EXPIRED_MSG, message);
        if (now) {
            handler.sendMessage(msg);
        } else {
            // expireTime is used as a delay from now, while isExpired counts from createTime. With
            // expireTime 60000 the check fires 60 s after scheduling, and expireMessage tests the
            // deadline again then.
            handler.sendMessageDelayed(msg, message.expireTime);
        }
    }

    /**
     * Send a single message as its own batch.
     *
     */
    private void submitSingle(SyncUpRequest message) {
        if (message == null) {
            return;
        }
        // A one-element batch, with its own ID and timeout.
        List<SyncUpRequest> messages = new ArrayList<SyncUpRequest>();
        messages.add(message);

        createBatch(messages);
    }

    /**
     * Enqueue the full of messages to sending task.
     */
    private void createBatch(List<SyncUpRequest> messages) {
        // Otherwise the list is stored by reference and changed in place later.
        if (messages.isEmpty()) {
            return;
        }
        // Batch IDs increase from 0 and are unique for this instance; the response carries the ID
        // back as arg1.
        BatchKey key = new BatchKey(batchSequence.getAndIncrement());
        batchMap.put(key, messages);

        sendBatch(key, messages);
    }

    /**
     * Send the messages of a batch.
     *
     * @param batchKey
     *            The identifier it is, marks the messages. even if a batch be
     *            sent many times.
     * @param batch
     *            The full of SyncUpRequest objects.
     */
    private void sendBatch(BatchKey batchKey, List<SyncUpRequest> batch) {
        if (batch == null || batch.isEmpty()) {
            SyncLogger.debug(LOG_TAG, StringTable.get(77090));
            return;
        }
        if (batchKey == null) {
            return;
        }

        dispatchBatch(batchKey, batch);
    }

    /**
     * publish the messages to transport-layer and wait for the response.
     *
     * @param batchKey
     *            The batch identifier.
     * @param batch
     *            The batch of messages need be sent.
     */
    private void dispatchBatch(BatchKey batchKey, List<SyncUpRequest> batch) {
        if (batch == null || batch.isEmpty()) {
            SyncLogger.debug(LOG_TAG, StringTable.get(77077));
            return;
        }
        if (batchKey == null) {
            return;
        }
        SyncLogger.debug(LOG_TAG, StringTable.get(77076) + batchKey);
        SyncTrigger.getInstance().sendMessages(batchKey.batchId, batch);
        // Network type code 1 waits 15 s for the response, any other 30 s. sendDelay holds the
        // value of the last dispatch.
        if (NetworkUtil.getNetworkTypeCode(appContext) == 1) {
            sendDelay = 15000;
        } else {
            sendDelay = 30000;
        }
        // The posted object is batchKey itself, which finishBatch uses to cancel this timeout.
        Message msg = handler.obtainMessage(MSG_UPLINK_TIMEOUT, batchKey);
        handler.sendMessageDelayed(msg, sendDelay);
    }

    /**
     * Re-send the batch, only action for uplink timeout.
     *
     * @param batchKey
     *            The BatchKey object.
     */
    private void retryBatch(BatchKey batchKey) {
        if (batchKey == null) {
            return;
        }

        // The count lives on the key object that is both in batchMap and in the posted timeout
        // message, so it grows across timeouts of the same batch.
        batchKey.retryCount++;
        SyncLogger.debug(LOG_TAG, StringTable.get(77074) + batchKey.retryCount + StringTable.get(77075) + batchKey.batchId);
        // First and second timeouts resend the batch; the third stops here. The batch stays in
        // batchMap and no further timeout is posted.
        if (batchKey.retryCount > 2) {
            return;
        }

        sendBatch(batchKey, batchMap.get(batchKey));
    }

    /**
     * Process the messages loaded from the store: finished ones are called back,
     * expired ones are expired, unsent ones are submitted, and sent ones are
     * sent again in batches of 5.
     *
     * @param messages
     */
    private void restoreMessages(List<SyncUpRequest> messages) {
        if (messages == null) {
            return;
        }

        // An exception ends the loop. Batches already created stay queued and the remaining
        // messages are skipped.
        try {
            List<SyncUpRequest> batchBox = new LinkedList<SyncUpRequest>();
            int sendCount = 0;

            SyncLogger.debug(LOG_TAG, StringTable.get(77091) + messages.size());
            for (SyncUpRequest message : messages) {
                if (message == null) {
                    continue;
                }

                // Checked first, so a record with retryTimes 1 is passed to dispatchMessage even
                // when it is also past its deadline.
                if (message.retryTimes == 1) {
                    dispatchMessage(message);
                } else if (isExpired(message.createTime, message.expireTime)) {
                    expireMessage(message);
                } else if (!message.isSent) {
                    submitWithoutCallback(message);
                } else {
                    sendCount++;
                    batchBox.add(message);
                    // put into in-memory cache
                    pendingMessages.put(message.bizKey, message);
                    // The full expireTime is counted again from the reload time.
                    if (message.expireTime > 0) {
                        scheduleExpiry(message, false);
                    }

                    // dispatch the batch
                    if (sendCount % 5 == 0) {
                        createBatch(batchBox);
                        // renew the container
                        batchBox = new LinkedList<SyncUpRequest>();
                    }
                }
            }

            if (!batchBox.isEmpty()) {
                createBatch(batchBox);
            }
        } catch (Exception e) {
            SyncLogger.error(LOG_TAG, StringTable.get(77092) + e + StringTable.get(77093));
        }
    }

    /**
     * Reloads the stored messages of the current user.
     */
    private void reloadPending() {
        String userId = SyncConfig.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            SyncLogger.warn(LOG_TAG, StringTable.get(77044));
            return;
        }
        List<SyncUpRequest> messages = uplinkStore.listPending(userId);
        if (messages == null) {
            SyncLogger.warn(LOG_TAG, StringTable.get(77045));
            return;
        }

        restoreMessages(messages);
    }

    /**
     * Store the expired message to db. Remove message from <code>pendingMessages</code>.
     *
     * @param request
     */
    private void expireMessage(SyncUpRequest request) {
        if (request == null) {
            SyncLogger.debug(LOG_TAG, StringTable.get(77046));
            return;
        }
        SyncLogger.debug(LOG_TAG, new StringBuilder(StringTable.get(77047)).append(request.bizKey).toString());
        // Checked again because the message may be handled here before its deadline.
        if (isExpired(request.createTime, request.expireTime)) {
            uplinkStore.insertItem(request);
            // remove message
            removePending(request);
            removeFromBatch(request);
        }
    }

    /**
     * Dispatches the SyncUpRequest by different strategies.
     *
     * @param request
     *            The SyncUpRequest object.
     */
    private void dispatchMessage(SyncUpRequest request) {
        if (request == null) {
            return;
        }

        if (request.retryTimes == 1) {
            if (request.callbackType == SyncUplinkCallbackType.TYPE_NORMAL) {
                if (SyncCallbackRegistry.hasUpCallback(request.biz)) {
                    finishMessage(request);
                }
            } else if (request.callbackType == SyncUplinkCallbackType.TYPE_NONE) {
                finishMessage(request);
            } else if (request.callbackType == SyncUplinkCallbackType.TYPE_LIKE_RPC) {
                // responseCallbacks is only in memory, so nothing is called back or removed for a
                // reloaded LIKE_RPC message.
                SyncLogger.debug(LOG_TAG, StringTable.get(77040));
            }
        }
    }

    /**
     * Dispatches the stored messages of the given biz.
     *
     * @param biz
     */
    private void resendForBiz(String biz) {
        String userId = SyncConfig.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            SyncLogger.warn(LOG_TAG, StringTable.get(77078));
            return;
        }

        List<SyncUpRequest> messageList = uplinkStore.listRecords(userId, biz);
        if (messageList == null) {
            SyncLogger.warn(LOG_TAG, StringTable.get(77079));
            return;
        }
        for (SyncUpRequest message : messageList) {
            dispatchMessage(message);
        }
    }

    /**
     * Filter the batch's messages and callback result to clients.
     *
     * @param batchId
     *            The batch identifier it has be sent.
     * @param messages
     *            The response messages.
     */
    private void onBatchResult(int batchId, List<SyncUpRequest> messages) {
        if (messages == null || messages.isEmpty()) {
            SyncLogger.debug(LOG_TAG, StringTable.get(77089));
            return;
        }
        try {
            // Works with a fresh key because BatchKey equality uses batchId only.
            List<SyncUpRequest> batch = batchMap.get(new BatchKey(batchId));
            if (batch == null) {
                SyncLogger.warn(LOG_TAG, StringTable.get(77085));
                return;
            }

            mergeResponses(batch, messages);

            int receiveSize = messages.size();
            SyncLogger.debug(LOG_TAG, StringTable.get(77086) + receiveSize + StringTable.get(77087) + batchId);
            // Completion is decided by count alone: 3 acknowledged of a 3-message batch ends the
            // batch, and 2 of 3 only removes the acknowledged ones.
            if (receiveSize == batch.size()) {
                finishBatch(new BatchKey(batchId), batch);
            } else {
                removeSentItems(batch, messages);
            }
        } catch (Exception e) {
            SyncLogger.error(LOG_TAG, StringTable.get(77088) + e);
        }
    }

    /**
     * Copies the payload of the response message to the matching batch request.
     *
     * @param targetMessages
     *            the messages of the batch
     * @param realMessage
     *            the messages from server
     */
    private static void mergeResponses(List<SyncUpRequest> targetMessages, List<SyncUpRequest> realMessage) {
        if (targetMessages == null || targetMessages.isEmpty() || realMessage == null || realMessage.isEmpty()) {
            SyncLogger.warn(LOG_TAG, StringTable.get(77084));
            return;
        }
        for (SyncUpRequest resp : realMessage) {
            for (SyncUpRequest req : targetMessages) {
                if (resp != null && resp.equals(req)) {
                    // The payload of the server's message is copied onto the batch request.
                    // Equality is SyncUpRequest.equals.
                    req.payload = resp.payload;
                    SyncLogger.debug(LOG_TAG, new StringBuilder(StringTable.get(77083)).append(resp.payload).toString());
                }
            }
        }
    }

    /**
     * Remove the items on the batch. Like as: (A, B, C) - (A, C) = (B)
     *
     * @param allItems
     *            The batch
     * @param sentItems
     *            The acknowledged messages
     */
    private void removeSentItems(List<SyncUpRequest> allItems, List<SyncUpRequest> sentItems) {
        int receiveSize = sentItems.size();
        SyncLogger.debug(LOG_TAG, StringTable.get(77094) + receiveSize);
        for (int i = 0; i < receiveSize; i++) {
            SyncUpRequest msg = sentItems.get(i);
            if (msg == null) {
                continue;
            }

            for (SyncUpRequest req : allItems) {
                if (msg.equals(req)) {
                    // The batch's own object is passed on, not the one from the server.
                    resendMessage(req);
                    break;
                }
            }
            // List.remove(Object) drops the first element equal to msg. allItems is the list held
            // in batchMap, so the batch shrinks in place: (A, B, C) acknowledged as (A, C) leaves
            // (B), and a later timeout resends only B.
            allItems.remove(msg);
        }
    }

    /**
     * Ends the batch A, B, C -> A, B, C = ()
     *
     * @param batchKey
     *            the identifier needed removed
     * @param messages
     *            the same collection with found-by batchKey
     */
    private void finishBatch(BatchKey batchKey, List<SyncUpRequest> messages) {
        if (messages == null) {
            SyncLogger.debug(LOG_TAG, StringTable.get(77041));
            return;
        }

        SyncLogger.debug(LOG_TAG, StringTable.get(77042) + batchKey);
        // Handler.removeMessages matches the object by identity, so the timeout must be cancelled
        // with the very BatchKey that was posted. A new BatchKey(batchId) is only equal to it, so
        // this loop finds the stored key instead.
        for (Map.Entry<BatchKey, List<SyncUpRequest>> entry : batchMap.entrySet()) {
            BatchKey itemKey = entry.getKey();
            if (!batchKey.equals(itemKey)) {
                continue;
            }

            SyncLogger.debug(LOG_TAG, StringTable.get(77043) + itemKey);

            // This is the same object posted as the timeout in dispatchBatch, so the pending retry
            // for this batch is dropped.
            handler.removeMessages(MSG_UPLINK_TIMEOUT, itemKey);
            batchMap.remove(itemKey);
            // Stop right after removing so the loop never advances over a map changed while
            // iterating.
            break;
        }

        for (SyncUpRequest msg : messages) {
            resendMessage(msg);
        }
    }

    /**
     * Handles an acknowledged message according to its callback type.
     *
     * @param request
     *            The acknowledged message.
     */
    private void resendMessage(SyncUpRequest request) {
        if (request == null) {
            return;
        }

        SyncLogger.debug(LOG_TAG, new StringBuilder(StringTable.get(77050)).append(request.bizKey).toString());
        String userId = SyncConfig.getInstance().getUserId();
        String biz = request.biz;
        long sequenceId = request.sequenceId;
        long createTime = request.createTime;
        int nonce = request.nonce;
        SyncUplinkCallbackType callbackType = request.callbackType;
        // LIKE_RPC and NONE finish at once. NORMAL finishes only when the biz has a registered
        // callback.
        if (callbackType == SyncUplinkCallbackType.TYPE_LIKE_RPC) {
            finishMessage(request);
            return;
        }
        if (callbackType == SyncUplinkCallbackType.TYPE_NORMAL) {
            if (SyncCallbackRegistry.hasUpCallback(biz)) {
                finishMessage(request);
                return;
            }
            // no callback registered yet, keep the record in db
            uplinkStore.updateRecord(userId, sequenceId, createTime, nonce);
            // The request stays in pendingMessages.
            return;
        }
        if (callbackType == SyncUplinkCallbackType.TYPE_NONE) {
            finishMessage(request);
            return;
        }
        // Any other callback type leaves the message in place.
        SyncLogger.warn(LOG_TAG, new StringBuilder(StringTable.get(77051)).append(request.callbackType).toString());
    }

    /**
     * Cancel the message from pending collection.
     *
     * @param message
     */
    private void cancelMessage(SyncUpRequest message) {
        if (message == null) {
            return;
        }

        uplinkStore.insertItem(message);
        // Returns null when the message was no longer pending.
        SyncUpRequest msg = removePending(message);

        // drop its delayed send
        if (msg != null) {
            handler.removeMessages(MSG_SEND_SINGLE, msg);
        }
    }

    /**
     * Calls back the result and removes the message from pending collection.
     *
     * @param request
     */
    private void finishMessage(SyncUpRequest request) {
        if (request == null) {
            SyncLogger.debug(LOG_TAG, StringTable.get(77057));
            return;
        }

        SyncLogger.debug(LOG_TAG,
                new StringBuilder(StringTable.get(77058)).append(request.bizKey).append(StringTable.get(77059)).append(request.callbackType).toString());
        if (request.callbackType == SyncUplinkCallbackType.TYPE_LIKE_RPC) {
            // callback with the response data
            invokeResponseCallback(request);
        } else {
            // notify client that is success
            notifySuccess(request);
        }

        // Recorded after the callback has run, whether or not the callback was found.
        uplinkStore.insertRecord(request.tag, request.sequenceId, request.createTime, request.nonce);
        // recycle the data
        removePending(request);
    }

    /**
     * Parses the payload into the type expected by the registered response callback and delivers it.
     *
     * @param request
     *            The acknowledged LIKE_RPC message.
     * @return true if the callback was invoked; otherwise, false.
     */
    private boolean invokeResponseCallback(SyncUpRequest request) {
        String errorPrefix = StringTable.get(77052);
        if (request == null) {
            SyncLogger.warn(LOG_TAG, StringTable.get(77053));
            return false;
        }
        if (TextUtils.isEmpty(request.payload)) {
            SyncLogger.warn(LOG_TAG, StringTable.get(77054));
            return false;
        }
        // Looked up by message ID; the entry is put by submit and removed by removePending.
        ISyncUpResp resp = responseCallbacks.get(request.bizKey);
        if (resp == null) {
            SyncLogger.warn(LOG_TAG, StringTable.get(77055));
            return false;
        }
        try {
            // the generic type argument of the callback method's parameter
            Type type = ((ParameterizedType) resp.getClass().getMethod(StringTable.get(77056), SyncUpResp.class)
                    .getGenericParameterTypes()[0]).getActualTypeArguments()[0];
            SyncUpResp upResp = new SyncUpResp<>();
            upResp.biz = request.biz;
            upResp.bizId = request.bizId;
            upResp.msgId = request.bizKey;
            upResp.respData = JSON.parseObject(request.payload, type);
            resp.onUpResponse(upResp);
            return true;
        } catch (NoSuchMethodException e) {
            SyncLogger.error(LOG_TAG, errorPrefix + e);
            return false;
        } catch (Exception e) {
            SyncLogger.error(LOG_TAG, errorPrefix + e);
            return false;
        }
    }

    /**
     * Calls it that tells the client the message is posted.
     *
     * @param request
     */
    private static void notifySuccess(SyncUpRequest request) {
        if (request == null) {
            return;
        }

        if (request.callbackType == SyncUplinkCallbackType.TYPE_NORMAL) {
            notifyResult(request.biz, request.bizKey);
        }
    }

    /**
     * Tells the registered callback of the biz that the message succeeded.
     *
     * @param biz
     *            The message's biz.
     * @param bizKey
     *            The message ID.
     */
    private static void notifyResult(String biz, String bizKey) {
        ISyncUpCallback callback = SyncCallbackRegistry.getUpCallback(biz);
        if (callback != null) {
            callback.onSyncUpResult(biz, bizKey, ISyncUpCallback.SyncUpState.SUCCEED);
        } else {
            SyncLogger.debug(LOG_TAG, StringTable.get(77080) + biz + StringTable.get(77081) + bizKey + StringTable.get(77082));
        }
    }

    /**
     * Remove the message from its batch.
     *
     * @param request
     *            The message will be removed
     */
    private void removeFromBatch(SyncUpRequest request) {
        if (request == null) {
            SyncLogger.debug(LOG_TAG, StringTable.get(77048));
            return;
        }

        for (Map.Entry<BatchKey, List<SyncUpRequest>> entry : batchMap.entrySet()) {
            List<SyncUpRequest> messages = entry.getValue();
            if (messages == null || !messages.contains(request)) {
                continue;
            }

            SyncLogger.debug(LOG_TAG, StringTable.get(77049));
            messages.remove(request);
            if (messages.isEmpty()) {
                // An emptied batch leaves the map; a later timeout for it finds null and sendBatch
                // returns without sending.
                batchMap.remove(entry.getKey());
            }
            // Break at once after changing batchMap so the iteration does not go on.
            break;
        }
    }

    /**
     * Remove the pending message and its response callback.
     *
     * @param request
     *            The SyncUpRequest need be removed.
     * @return The SyncUpRequest removed from pending collection.
     */
    private SyncUpRequest removePending(SyncUpRequest request) {
        if (request == null) {
            return null;
        }

        // Callbacks are dropped here only for LIKE_RPC requests.
        if (request.callbackType == SyncUplinkCallbackType.TYPE_LIKE_RPC) {
            responseCallbacks.remove(request.bizKey);
        }
        return pendingMessages.remove(request.bizKey);
    }

    /**
     * Checks the time expires with <code>offsetDate</code>.
     *
     * @param createTime
     *            Specify the start date.
     * @param offsetDate
     *            Cache time. unit is milliseconds.
     * @return true when <code>offsetDate</code> is greater than 0 and expired; otherwise,
     *         false.
     */
    private static boolean isExpired(long createTime, long offsetDate) {
        // Zero or negative means the message never expires. With createTime 1000 and offset 500 it
        // expires once now passes 1500.
        if (offsetDate <= 0) {
            return false;
        }

        return System.currentTimeMillis() > (createTime + offsetDate);
    }

    /**
     * Remove the same message in the collections <code>pendingMessages</code> and <code>batchMap</code>.
     *
     * @param receiveMessage
     *            The message that ready for sending.
     * @return <code>true</code> it is replace success; otherwise, <code>false</code>
     */
    private boolean replaceExisting(SyncUpRequest receiveMessage) {
        // Without a bizId nothing is treated as a duplicate.
        if (TextUtils.isEmpty(receiveMessage.bizId)) {
            return false;
        }

        // Only the first matching request is dropped. The method returns straight after changing
        // pendingMessages, so iteration never continues over a modified map.
        for (Map.Entry<String, SyncUpRequest> entry : pendingMessages.entrySet()) {
            SyncUpRequest message = entry.getValue();
            if (message == null || !message.isSameRequest(receiveMessage)) {
                continue;
            }

            SyncLogger.warn(LOG_TAG, StringTable.get(77060));
            // drop out the old one
            uplinkStore.insertEntry(message.tag, message.biz, message.bizId);
            handler.removeMessages(MSG_SEND_SINGLE, message);
            removePending(message);
            removeFromBatch(message);
            return true;
        }

        return false;
    }

    /**
     * Send the message independently.
     *
     * @param message
     *            The SyncUpRequest need be sent.
     */
    private void submitWithoutCallback(SyncUpRequest message) {
        submit(message, null);
    }

    private static final class BatchKey {
        public volatile int batchId;
        public volatile int retryCount;

        public BatchKey(int batchId) {
            this.batchId = batchId;
            this.retryCount = 0;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            return o instanceof BatchKey && this.batchId == ((BatchKey)o).batchId;
        }

        @Override
        public final int hashCode() {
            // The hash uses batchId only, like equals. retryCount is left out because retryBatch
            // changes it while the key sits in batchMap, and the lookup must still find it.
            return 629 + batchId;
        }

        @Override
        public final String toString() {
            return new StringBuilder(StringTable.get(21256)).append(batchId).append(StringTable.get(21257)).append(retryCount).append(StringTable.get(21258)).toString();
        }
    }

    public final class SyncUpHandler extends Handler {
        public SyncUpHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_EXPIRED_MSG: { // expire message
                    SyncLogger.debug(LOG_TAG, StringTable.get(21236));
                    expireMessage((SyncUpRequest)msg.obj);
                    break;
                }
                case MSG_SEND_SINGLE: { // send message
                    SyncLogger.debug(LOG_TAG, StringTable.get(21237));
                    submitSingle((SyncUpRequest)msg.obj);
                    break;
                }
                case MSG_UPLINK_RESP: { // uplink response dispatch
                    SyncLogger.debug(LOG_TAG, StringTable.get(21235));
                    // arg1 carries the batch ID set in onUplinkResponse.
                    onBatchResult(msg.arg1, (List<SyncUpRequest>)msg.obj);
                    break;
                }
                case MSG_UPLINK_TIMEOUT: { // uplink response timeout
                    retryBatch((BatchKey)msg.obj);
                    break;
                }
                case MSG_RESEND_BIZ: { // bizList re-send
                    resendForBiz((String)msg.obj);
                    break;
                }
                case MSG_RESET_MSG: { // reload stored messages
                    reloadPending();
                    break;
                }
                case MSG_CANCEL_EXPIRE: { // cancel message
                    SyncLogger.debug(LOG_TAG, StringTable.get(21234));
                    cancelMessage((SyncUpRequest)msg.obj);
                    break;
                }
                case MSG_ENQUEUE_REQUEST: { // enqueue message
                    EnqueueRequest enqueue = (EnqueueRequest)msg.obj;
                    if (enqueue != null) {
                        enqueue(enqueue.message, enqueue.callbackType, enqueue.resp);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
}
