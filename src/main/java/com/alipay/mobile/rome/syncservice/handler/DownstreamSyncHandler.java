/*
 * Takes downstream sync data for one principal, checks that the app and user match the current
 * session, stores each oplog in the sync database inside a transaction, and then pushes the stored
 * data to clients while advancing per-biz sync keys. Data flows from processPrincipal through
 * processItems, processMessage, processOplogs and insertOplog, and wrapModels groups the results
 * into SyncBatch lists for dispatchResults or dispatchModels. applyDataSource then encodes an
 * acknowledgement through the subclass's buildMessage and sends it back over the channel the data
 * arrived on. The hasFailed field is shared across one request: handleRequest clears it, and most
 * failure paths set it, so reportOrSkip and several catch blocks report only the first failure.
 * Subclasses supply the message type, the stored maximum sync key, packet building, the synced
 * marking and the per-model dispatch decision.
 */
package com.alipay.mobile.rome.syncservice.handler;

import android.annotation.TargetApi;
import android.text.TextUtils;

import com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorInfoUtil;
import com.alipay.mobile.common.netsdkextdependapi.monitorinfo.TraficConsumeModel;
import com.alipay.mobile.common.netsdkextdependapi.security.SecurityUtil;
import com.alipay.mobile.rome.syncadapter.api.AmnetAdapterService;
import com.alipay.mobile.rome.syncadapter.api.IPCAdapterService;
import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.connection.LinkManager;
import com.alipay.mobile.rome.syncsdk.connection.LinkType;
import com.alipay.mobile.rome.syncsdk.diagnose.SyncFastDiagnose;
import com.alipay.mobile.rome.syncsdk.transport.shortlink.SyncShortLinkModeManager;
import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncsdk.util.EnvConfigHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.util.MonitorSyncLink;
import com.alipay.mobile.rome.syncservice.CompensationManager;
import com.alipay.mobile.rome.syncservice.control.LinkServiceManagerHelper;
import com.alipay.mobile.rome.syncservice.control.LinkServiceManagerHelper2;
import com.alipay.mobile.rome.syncservice.dao.AccountIdProvider;
import com.alipay.mobile.rome.syncservice.dao.SyncFlags;
import com.alipay.mobile.rome.syncservice.dao.SyncLock;
import com.alipay.mobile.rome.syncservice.dao.SyncMessageSender;
import com.alipay.mobile.rome.syncservice.dao.SyncMonitor;
import com.alipay.mobile.rome.syncservice.model.DownstreamDataRequest;
import com.alipay.mobile.rome.syncservice.model.ResultCodeEnum;
import com.alipay.mobile.rome.syncservice.model.SyncBatch;
import com.alipay.mobile.rome.syncservice.model.SyncMessage2;
import com.alipay.mobile.rome.syncservice.model.SyncResult;
import com.alipay.mobile.rome.syncservice.model.SyncUploadRequest;
import com.alipay.mobile.rome.syncservice.sync.DefaultSyncStore;
import com.alipay.mobile.rome.syncservice.sync.dispatch2.SyncDispatchHelper;
import com.alipay.mobile.rome.syncservice.sync.model.SyncMsgDbModel;
import com.alipay.mobile.rome.syncservice.sync.register.AppSyncRegister;
import com.alipay.mobile.rome.syncservice.sync.register.Biz;
import com.alipay.mobile.rome.syncservice.sync.register.BizRegisterFactory;
import com.alipay.mobile.rome.syncservice.sync.storage.SyncDatabase;
import com.alipay.mobile.rome.syncservice.sync2.LinkSyncManager2;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoBizSyncData;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoBucketSyncData;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoKeyValuePair;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoOnlineMsg;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoOplog;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoPrincipalData;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoTopicSyncData;
import com.squareup.wire.Message;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okio.ByteString;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @param <T>
 */
public abstract class DownstreamSyncHandler<T> extends BaseSyncHandler<T> {
    /**
     * 标记本次{@link DownstreamDataRequest}处理过程中是否已出现失败
     * <ol>
     *  <li>当出现任意一个数据处理失败则标记为{@code true}</li>
     *  <li>标记后不再重复发送4001错误监控</li>
     * </ol>
     *
     * @see #handleRequest(DownstreamDataRequest)
     * @see #reportOrSkip(String, String, String, String, long)
     */
    boolean hasFailed;

    @Override
    public final void handleRequest(DownstreamDataRequest request) {
        // Cleared before the base class processes the request so each request starts able to
        // report its first failure; without this, a failure in an earlier request would silence
        // every report in later ones.
        hasFailed = false;
        super.handleRequest(request);
    }

    /**
     * 保存统计id，失败时返回{@link ResultCodeEnum#ERROR}
     */
    private SyncResult sendRequest(String userId, String biz, String statId, String appName) {
        // Saves a stat-id marker row keyed by user, biz and a fixed prefix joined to the stat id.
        // Both a thrown exception and a null result become an ERROR result, and processOplogs
        // treats anything other than SUCCESS as a stat id that should not be added.
        SyncResult result;
        try {
            result = SyncDatabase.getInstance(AppContextHelper.getApplicationContext())
                    .saveResult(userId, biz, StringTable.get(108121).concat(String.valueOf(statId)), appName);
        } catch (Exception e) {
            LogUtils.d(tag, StringTable.get(108122) + statId + StringTable.get(108123) + e);
            result = null;
        }
        return result == null ? new SyncResult(ResultCodeEnum.ERROR) : result;
    }

    /**
     * 将pb下行数据包装为{@link SyncMessage2}，不支持的类型返回null
     */
    private <K> SyncMessage2 wrapProtoData(K target) {
        // Only the three shown proto types are wrapped. Null or any other type yields null, and
        // processMessage then returns null for that item, so it is neither stored nor collected.
        if (target == null) {
            return null;
        }
        if (target instanceof ProtoBizSyncData) {
            return new SyncMessage2((ProtoBizSyncData) target);
        }
        if (target instanceof ProtoOnlineMsg) {
            return new SyncMessage2((ProtoOnlineMsg) target);
        }
        if (target instanceof ProtoTopicSyncData) {
            return new SyncMessage2((ProtoTopicSyncData) target);
        }
        LogUtils.d(tag, StringTable.get(108126).concat(String.valueOf(target)));
        return null;
    }

    /**
     * 对{@code targetList}逐条入库并收集需要分发的业务数据
     *
     * @param targetList        待处理的目标列表
     * @param targetId          登陆用户id，同{@code principal_id}
     * @param notCheckPrincipal 免校验登陆id标志
     * @param bizStringName     业务类型字符串标识
     * @param stats             可变统计列表,用于剔除重复的统计id
     * @param appName           应用名
     * @param <K>               pb下行数据类型
     * @return 业务数据库模型列表，null表示存在校验错误
     */
    final <K> List<SyncMsgDbModel> processItems(List<K> targetList, String targetId, //
            Boolean notCheckPrincipal, String bizStringName, List<String> stats, String appName) {
        // An empty or null list returns null, the same value used for a failed dispatch check, so
        // wrapModels returns null and the caller adds no batch for this list.
        if (null == targetList || targetList.isEmpty()) {
            LogUtils.e(tag, StringTable.get(108184));
            SyncFastDiagnose.addExtParamByThreadId( //
                    StringTable.get(108185), StringTable.get(108186));
            return null;
        }

        int len = targetList.size();
        // A count is only recorded for multi-item lists; len is also passed to processMessage,
        // which adds a per-item trace id only when len is greater than 1.
        if (len > 1) {
            SyncFastDiagnose.addExtParamByThreadId( //
                    StringTable.get(108183), String.valueOf(len));
        }

        final List<SyncMsgDbModel> modelList = new ArrayList<SyncMsgDbModel>();

        for (K target : targetList) {

            SyncMsgDbModel model;

            // Wrapping and storing each item hold the SyncLock singleton, so the database
            // transaction in processMessage does not interleave with any other code that locks the
            // same object; dispatchModel runs after the lock is released.
            synchronized (SyncLock.getInstance()) {

                SyncMessage2 targetData = wrapProtoData(target);

                model = processMessage(targetData //
                        , targetId, notCheckPrincipal, len, bizStringName, stats, appName);
            }

            // dispatchModel receives the model even when it is null. A false result abandons the
            // whole list and returns null, so models already collected in earlier iterations are
            // dropped from the result even though they were stored.
            if (!dispatchModel(model)) {
                return null;
            }
            // Null results and models flagged bizUnknown are left out of the list, so a list made
            // only of unknown biz types returns an empty list rather than null.
            if (null != model && !model.bizUnknown) {
                modelList.add(model);
            }
        }
        return modelList;
    }

    /**
     * Builds a log string of batch keys. A valid batch appends its lastId followed by a separator;
     * an invalid batch appends the sKey of its first message with no separator. For valid batches
     * with lastIds 5 and 9 the result is 5, sep, 9, sep. A null or empty list gives a fixed table
     * string instead.
     */
    private static String joinBatchKeys(List<SyncBatch> batchList) {
        if (batchList == null || batchList.isEmpty()) {
            return StringTable.get(108129);
        }
        final StringBuilder keys = new StringBuilder();
        for (final SyncBatch batch : batchList) {
            if (batch == null) {
                continue;
            }
            if (batch.valid) {
                keys.append(batch.lastId);
                keys.append(StringTable.get(108128));
                continue;
            }
            List<SyncMsgDbModel> messages = batch.messages;
            if (messages != null && !messages.isEmpty()) {
                keys.append(messages.get(0).sKey);
            }
        }
        return keys.toString();
    }

    /**
     * Supplies the key for traffic accounting from the first batch only: its lastId when valid,
     * else its first message's sKey. The current time in milliseconds is used when the list is
     * empty, when the first batch has no messages, or when any exception is thrown, such as a null
     * first batch.
     */
    private static String firstBatchKey(List<SyncBatch> batchList) {
        try {
            if (batchList == null || batchList.isEmpty()) {
                return String.valueOf(System.currentTimeMillis());
            }
            SyncBatch batch = batchList.get(0);
            if (batch.valid) {
                return String.valueOf(batch.lastId);
            }
            List<SyncMsgDbModel> messages = batch.messages;
            if (messages != null && !messages.isEmpty()) {
                return String.valueOf(messages.get(0).sKey);
            }
            return String.valueOf(System.currentTimeMillis());
        } catch (Exception e) {
            return String.valueOf(System.currentTimeMillis());
        }
    }

    /**
     * Joins the biz of every message across all batches with a separator placed between entries
     * only. Messages a and b in one batch and c in the next give a, sep, b, sep, c.
     */
    private static String joinBizNames(List<SyncBatch> batchList) {
        if (batchList == null || batchList.isEmpty()) {
            return StringTable.get(108131);
        }
        final StringBuilder bizTypes = new StringBuilder();
        for (final SyncBatch batch : batchList) {
            List<SyncMsgDbModel> messages = batch.messages;
            if (messages != null && !messages.isEmpty()) {
                for (SyncMsgDbModel msgModel : messages) {
                    if (bizTypes.length() == 0) {
                        bizTypes.append(msgModel.biz);
                    } else {
                        bizTypes.append(StringTable.get(108130));
                        bizTypes.append(msgModel.biz);
                    }
                }
            }
        }
        return bizTypes.toString();
    }

    /**
     * The subclass builds the protobuf message and AccountIdProvider encodes it with this
     * handler's type. Any exception from either step is logged and turned into null, which
     * applyDataSource reports as a failed send.
     */
    private byte[] encodePackets(List<SyncBatch> batchList, Boolean needSyncTraffic, Integer requestBizType, String cursor, SyncUploadRequest request) {
        try {
            final Message dataRequest = buildMessage(batchList, needSyncTraffic, requestBizType, cursor, request);
            return AccountIdProvider.encode(dataRequest, getType());
        } catch (Exception e) {
            LogUtils.e(tag, StringTable.get(108124) + e + StringTable.get(108125));
            return null;
        }
    }

    /**
     * 发送错误监控(命令码4001)，本次请求已标记失败时不再发送
     */
    private void reportOrSkip(String tag, String biz, String userId, String info, long syncKey) {
        // Reports only while no failure has yet been recorded for the current request. Callers set
        // hasFailed after calling this, so only the first failure of a request reaches the server.
        if (!hasFailed) {
            send4001Internal(tag, biz, userId, info, syncKey);
        }
    }

    /**
     * 发送错误监控, 同步key默认为-1
     * @param tag       告警tag
     * @param biz       业务类型
     * @param userId    用户ID
     * @param info      错误信息
     */
    private void reportDefault(String tag, String biz, String userId, String info) {
        // Uses -1 as the sync key when no key applies to the failure.
        reportOrSkip(tag, biz, userId, info, -1L);
    }

    /**
     * Pushes every message flagged needDispatch, skipping null batches, null message lists and
     * null messages. Unlike dispatchResults, it never touches stored sync keys; messages not
     * flagged only add a diagnose monitor entry.
     */
    static void dispatchModels(final List<SyncBatch> batchList) {
        if (null == batchList || batchList.isEmpty()) {
            return;
        }
        for (final SyncBatch batch : batchList) {
            if (null == batch) {
                continue;
            }
            List<SyncMsgDbModel> messages = batch.messages;
            if (null == messages) {
                continue;
            }
            for (SyncMsgDbModel msgModel : messages) {
                if (null == msgModel) {
                    continue;
                }
                if (msgModel.needDispatch) {
                    SyncDispatchHelper.pushToClient(msgModel);
                } else {
                    SyncFastDiagnose.checkDoMonitorByThreadId( //
                            0, null, StringTable.get(108127), null);
                }
            }
        }
    }

    /**
     * 更新同步key并推送处理后的数据
     *
     * @param batchList
     */
    final void dispatchResults(final List<SyncBatch> batchList) {
        // For a valid batch, the batch-level key is stored only when wrapModels marked it
        // finished. An unfinished valid batch is skipped entirely, so its messages are neither
        // pushed nor used to advance keys. Invalid batches always have their messages pushed.
        if (null == batchList || batchList.isEmpty()) {
            LogUtils.e(tag, StringTable.get(108235));
            return;
        }
        for (final SyncBatch batch : batchList) {
            if (batch.valid) {
                if (!batch.finished) {
                    continue;
                }
                // batch.tag holds the biz name set by wrapModels and batch.label the app name; the
                // key is stored with a null user id and only when it is newer.
                advanceKeyIfNewer(batch.tag, batch.lastId, batch.label);
            }
            List<SyncMsgDbModel> messages = batch.messages;
            if (null == messages) {
                continue;
            }
            for (SyncMsgDbModel msgModel : messages) {
                if (null == msgModel) {
                    continue;
                }
                if (msgModel.needDispatch) {
                    // The message's own key is advanced before pushing, so the stored key already
                    // covers a message once clients receive it.
                    advanceSyncKey(msgModel);
                    SyncDispatchHelper.pushToClient(msgModel);
                } else {
                    SyncFastDiagnose.checkDoMonitorByThreadId( //
                            0, null, StringTable.get(108234), null);
                }
            }
        }
    }

    /**
     * 组装同步结果
     *
     * @param bizList
     * @param bizType
     * @param batchTag
     * @param targetId
     * @param appName
     * @return
     */
    final List<SyncBatch> wrapModels(final List<SyncMsgDbModel> bizList, final Integer bizType, final Long batchTag, final String targetId, final String appName) {
        // A null or empty model list yields null, which processPrincipal treats as nothing to add.
        if (bizList == null || bizList.isEmpty()) {
            LogUtils.d(tag, StringTable.get(108182));
            return null;
        }
        final List<SyncBatch> batchList = new ArrayList<>();
        // All models of one list go into a single batch tagged with the bucket type and bucket
        // sync key; the app name is kept in label for the later key update.
        final SyncBatch batch = new SyncBatch(bizType, batchTag, bizList);
        batch.label = appName;
        do {
            // Breaking out of the do-while skips the key lookup, and the invalid batch is still
            // added with finished left unset.
            if (!batch.valid) {
                break;
            }
            // When the bucket type has no registered biz name, the failure is reported with the
            // batch tag, or -1 when the tag is null, and the empty list is returned, so the models
            // of this bucket are never dispatched.
            final String batchKey = BizRegisterFactory.forAppName(appName).getBizName(bizType);
            if (TextUtils.isEmpty(batchKey)) {
                LogUtils.d(tag, StringTable.get(108172) + bizType + StringTable.get(108173));
                this.reportOrSkip(StringTable.get(108174), Integer.toString(bizType),
                        targetId, StringTable.get(108175), batchTag == null ? -1L : batchTag);
                hasFailed = true;//当出现任意一个数据处理失败则标记为true
                return batchList;
            }
            batch.tag = batchKey;
            Long dbSyncKey = DefaultSyncStore.getInstance().getLongDefault(batchKey, appName);
            // The batch is finished only when its key is strictly newer than the stored one. With
            // a stored key of 100, a batch tag of 120 is finished and will advance the key; a tag
            // of 100 is not finished and dispatchResults skips the batch.
            if (batchTag > dbSyncKey) {
                batch.finished = true;
            }
            LogUtils.d(tag, StringTable.get(108176) + batchKey + StringTable.get(108177) + bizType + StringTable.get(108178) + batch.lastId + StringTable.get(108179) + (null == batch.messages ? 0 : batch.messages.size()) + StringTable.get(108180) + batch.finished + StringTable.get(108181));
        } while (false);

        batchList.add(batch);
        return batchList;
    }

    /**
     * 单条业务数据入库
     * <ul>
     *   <li>校验业务类型与用户身份</li>
     *   <li>在事务中处理oplog并更新同步key，数据库损坏时最多重试3次</li>
     *   <li>需要分发时交给{@link SyncDispatchHelper}</li>
     * </ul>
     *
     * @return 入库成功的业务数据；业务类型未知时返回标记了{@code bizUnknown}的模型；其余失败返回null
     */
    SyncMsgDbModel processMessage(SyncMessage2 targetItem, String targetId, //
            Boolean notCheckPrincipal, int len, String bizStringName, //
            List<String> stats, String appName) {
        String separator = StringTable.get(108148);
        String endTxErrCode = StringTable.get(108149);
        String endTxLogPrefix = StringTable.get(108150);
        // Null here means wrapProtoData did not recognise the item.
        if (null == targetItem) {
            return null;
        }
        SyncMsgDbModel model = new SyncMsgDbModel();
        // failed decides in finally whether the transaction is committed or rolled back; keepModel
        // decides whether the model is returned.
        boolean failed = false;
        boolean keepModel = false;
        try {
            // An unregistered biz type is reported once per request and returned as a model
            // flagged bizUnknown, which processItems drops without treating it as an abort.
            model.biz = BizRegisterFactory.forAppName(appName).getBizName(targetItem.bizType);// biz
            if (TextUtils.isEmpty(model.biz)) {
                LogUtils.e(tag, StringTable.get(108151) + targetItem.bizType + StringTable.get(108152));
                this.reportDefault(StringTable.get(108153), Integer.toString(targetItem.bizType.intValue()),
                        model.userId, StringTable.get(108154));
                hasFailed = true;// 当出现任意一个数据处理失败则标记为true
                model.bizUnknown = true;
                return model;
            }

            // create sync monitor
            final String botKey = StringTable.get(108155) + opCode;
            Map<String, String> argMap = MonitorSyncLink.createNetAppStatMap();
            SyncMonitor.recordMsgMonitor(botKey, String.valueOf(System.currentTimeMillis()), model.biz, String.valueOf(targetItem.syncKey), argMap);

            model.appName = appName; // appName
            model.userId = targetId;// userId
            // sKey stays null when the item has no sync key; processOplogs then fills it from the
            // first processed oplog's msg_id.
            model.sKey = null == targetItem.syncKey ? null : String.valueOf(targetItem.syncKey);// syncKey
            model.pf = String.valueOf(targetItem.platform); // pf
            model.hm = null == targetItem.hasMore ? null : String.valueOf(targetItem.hasMore); // hasMore
            model.topicId = targetItem.topicId;// topicId
            model.deliverWithNoSeq = targetItem.deliverWithNoSeq;

            // At most three attempts, each in a fresh transaction. A corrupt-database result from
            // oplog storage or from dispatch rolls back and retries. On the third attempt
            // (tryCount 2) the error is reported and null is returned. The loop only exits through
            // break or return.
            int tryCount = 0;
            while (tryCount < 3) {
                SyncDatabase.getInstance(context).beginTransactionWithRetry();
                if (len > 1) {
                    SyncFastDiagnose.addExtParamByThreadId( //
                            SyncFastDiagnose.buildTraceId(model.sKey, model.biz), StringTable.get(108156));
                }
                // Returns null when the user id cannot be resolved; validateUserId may replace
                // model.userId with the current account or device id before the stored key is
                // read.
                if (validateUserId(targetId, notCheckPrincipal, model, appName)) {
                    return null;
                }
                // The stored maximum key is read inside the transaction and after the user id is
                // resolved, because it is looked up per biz, user and app.
                final long dbSyncKey = this.getMaxSyncKey(model.biz, model.userId, appName);
                StringBuilder contentInfo = new StringBuilder(64);
                if (!TextUtils.isEmpty(bizStringName)) {
                    contentInfo.append(StringTable.get(108157));
                    contentInfo.append(bizStringName);
                    contentInfo.append(StringTable.get(108158));
                } else {
                    contentInfo.append(StringTable.get(108159));
                }
                contentInfo.append(model.biz);
                contentInfo.append(StringTable.get(108160));
                contentInfo.append(targetItem.bizType);
                contentInfo.append(StringTable.get(108161));
                contentInfo.append(model.sKey);
                contentInfo.append(StringTable.get(108162));
                contentInfo.append(model.pf);
                contentInfo.append(separator);
                if (!TextUtils.isEmpty(model.topicId) && EnvConfigHelper.isDebugMode()) {
                    contentInfo.append(StringTable.get(108163));
                    contentInfo.append(model.topicId);
                    contentInfo.append(separator);
                }
                // Fills model.md with the stored oplogs and model.reserv1 with push data, and may
                // fill model.sKey.
                SyncResult oplogSucc = processOplogs(model, targetItem.oplogs //
                        , dbSyncKey, contentInfo, stats);// Process oplog
                String retryLog = StringTable.get(108164);
                if (oplogSucc.getResultCode() == ResultCodeEnum.DB_CRUPT) {
                    if (tryCount == 2) {
                        SyncMessageSender.sendWithStats( //
                                oplogSucc.getErrorCode(), oplogSucc.getErrorMessage(), //
                                model.biz, model.userId, targetItem.syncKey);
                        hasFailed = true;// 当出现任意一个数据处理失败则标记为true
                        return null;
                    }
                    LogUtils.d(tag, retryLog);
                    SyncDatabase.getInstance(context).endTransaction(false);
                    tryCount++;
                    continue;
                }
                // Any result other than SUCCESS, such as ERROR or MSG_ID_NULL, marks the item
                // failed. The transaction is then rolled back in finally and null is returned,
                // although the loop still breaks normally.
                failed = oplogSucc.getResultCode() != ResultCodeEnum.SUCCESS;
                // markSynced runs even for a failed item, before the decision to break, and
                // receives the key read at the start of this attempt.
                this.markSynced(model, dbSyncKey);
                contentInfo.append(StringTable.get(108165)).append(appName)
                        .append(StringTable.get(108166)).append(model.needDispatch)
                        .append(StringTable.get(108167))
                        .append(!TextUtils.isEmpty(model.md) ? model.md.length() : 0)
                        .append(StringTable.get(108168));
                LogUtils.i(tag, contentInfo.toString());
                // When nothing needs dispatching the loop ends here, and the model is kept unless
                // the oplog step failed.
                if (failed || !model.needDispatch) {
                    break;
                }

                // Dispatch runs inside the open transaction. ERROR clears needDispatch and fails
                // the item. A corrupt-database result retries, and any other result keeps the
                // model.
                SyncResult pushSucc = SyncDispatchHelper.dispatchMsg(model);
                if (pushSucc.getResultCode() != ResultCodeEnum.DB_CRUPT) {
                    if (pushSucc.getResultCode() == ResultCodeEnum.ERROR) {
                        model.needDispatch = false;
                        hasFailed = true;// 当出现任意一个数据处理失败则标记为true
                        failed = true;
                    }
                    break;
                }
                if (tryCount != 2) {
                    LogUtils.d(tag, retryLog);
                    SyncDatabase.getInstance(context).endTransaction(false);
                    tryCount++;
                    continue;
                }
                SyncMessageSender.sendWithStats( //
                        pushSucc.getErrorCode(), pushSucc.getErrorMessage(), //
                        model.biz, model.userId, targetItem.syncKey);
                hasFailed = true;// 当出现任意一个数据处理失败则标记为true
                return null;
            }
            // Reached only through a break; the model survives only if neither the oplog step nor
            // the dispatch failed.
            keepModel = !failed;
        } catch (Throwable ex) {
            failed = true;
            model.needDispatch = false;
            LogUtils.e(tag, StringTable.get(108169) + ex + StringTable.get(108170));
            if (!hasFailed) {
                SyncMessageSender.sendWithStats(null, String.valueOf(ex), //
                        model.biz, model.userId, AccountIdProvider.toLongKey(model.sKey));
            }
            hasFailed = true;// 当出现任意一个数据处理失败则标记为true
            SyncFastDiagnose.addExtParamByThreadId( //
                    StringTable.get(108171), String.valueOf(ex));
            return null;
        } finally {
            try {
                SyncDatabase.getInstance(context).endTransaction(!failed);
            } catch (Exception e) {
                if (!hasFailed) {
                    SyncMessageSender.sendWithStats( //
                            endTxErrCode, String.valueOf(e), model.biz, model.userId, //
                            AccountIdProvider.toLongKey(model.sKey));
                }
                hasFailed = true;// 当出现任意一个数据处理失败则标记为true
                LogUtils.e(tag, endTxLogPrefix.concat(String.valueOf(e)));
                keepModel = false;
            }
        }
        return keepModel ? model : null;
    }

    /**
     * 单条业务数据的同步key大于本地记录时更新同步key
     *
     * @param dbModel 已分发的业务数据
     */
    private void advanceSyncKey(SyncMsgDbModel dbModel) {
        // Messages from an ignored platform never advance keys. sKey must be a decimal number
        // here, because Long.parseLong throws otherwise. With sKey 105 and a stored key of 100,
        // 105 is stored; with 99 nothing changes.
        if (!AccountIdProvider.isPlatformIgnored(dbModel.pf)
                && Long.parseLong(dbModel.sKey) > this.getMaxSyncKey(dbModel.biz, dbModel.userId, dbModel.appName)) {
            this.persistSyncKey(dbModel.biz, Long.parseLong(dbModel.sKey), dbModel.userId, dbModel.appName);
        }
    }

    /**
     * 校验{@code msgIdStr}
     *
     * @param msgIdStr 新消息号
     * @return 默认不校验，一律返回true
     */
    boolean canProcess(String msgIdStr) {
        // Subclasses may override this check; a false result makes processOplogs report and return
        // MSG_ID_NULL for the whole item.
        return true;
    }

    /**
     * 更新同步key
     *
     * @param biz
     * @param uploadKey
     * @param targetId
     * @param appName
     */
    void persistSyncKey(String biz, long uploadKey, String targetId, String appName) {
        // Non-final so subclasses can change where keys are stored; advanceSyncKey and
        // advanceKeyIfNewer both write through here.
        DefaultSyncStore.getInstance().setLong(biz, uploadKey, targetId, appName);
    }

    /**
     * 单条oplog入库
     * <ul>
     *  <li>MsgId非空时插库查重，成功则加入{@code acc_key}，重复则跳过</li>
     *  <li>MsgId为空时直接加入{@code acc_key}</li>
     * </ul>
     *
     * @param item        待插入数据
     * @param conInfo     所属业务数据
     * @param acc_key     有效oplog列表
     * @param contentInfo 日志信息
     * @return 状态码
     */
    private SyncResult insertOplog(ProtoOplog item, SyncMsgDbModel conInfo, JSONArray acc_key, //
            StringBuilder contentInfo) throws JSONException {
        // A null oplog or model yields ERROR, which makes processOplogs stop processing the
        // remaining oplogs.
        if (null == item || null == conInfo) {
            return new SyncResult(ResultCodeEnum.ERROR);
        }

        // 组合oplog载荷
        final JSONObject content = oplogToJson(item);
        final String msgId = item.msg_id;// MsgId
        if (!TextUtils.isEmpty(msgId)) {
            contentInfo.append(StringTable.get(108093));
            contentInfo.append(msgId);
            // The save doubles as a duplicate check keyed by user, biz, msg_id and app: SUCCESS
            // means first sight and the oplog is kept, while REPEATED_ITEM means it was already
            // stored and is dropped.
            SyncResult rows = SyncDatabase.getInstance(AppContextHelper.getApplicationContext()).saveResult( //
                    conInfo.userId, conInfo.biz, msgId, conInfo.appName);
            if (ResultCodeEnum.SUCCESS == rows.getResultCode()) {
                acc_key.put(content);
            } else if (ResultCodeEnum.REPEATED_ITEM == rows.getResultCode()) {
                contentInfo.append(StringTable.get(108094));// 跳过此条Oplog
            } else if (ResultCodeEnum.DB_CRUPT == rows.getResultCode()) {
                // Returned without reporting so processMessage can roll back and retry.
                return rows;
            } else {
                // Any other result is reported and marks the request failed; the result is passed
                // back to processOplogs.
                contentInfo.append(StringTable.get(108095));
                SyncMessageSender.sendWithStats(rows.getErrorCode(), rows.getErrorMessage(), //
                        conInfo.biz, conInfo.userId, AccountIdProvider.toLongKey(conInfo.sKey));
                hasFailed = true;// 当出现任意一个数据处理失败则标记为true
                return rows;
            }
        } else {
            // Oplogs without a msg_id cannot be checked for duplicates and are always kept.
            acc_key.put(content);
        }

        return new SyncResult(ResultCodeEnum.SUCCESS);
    }

    /**
     * 批量处理oplog，有效数据写入{@code dbModel.md}，推送数据写入{@code dbModel.reserv1}
     * <ol>
     *  <li>同步key不大于本地最大key且非强制模式的oplog跳过</li>
     *  <li>逐条入库{@link #insertOplog(ProtoOplog, SyncMsgDbModel, JSONArray, StringBuilder)}，出错停止继续处理</li>
     *  <li>未处理过的{@code stat_id}加入统计列表</li>
     * </ol>
     *
     * @param dbModel  业务数据
     * @param oplogs   待入库数据
     * @param syncKey  本地最大同步key
     * @param contInfo 日志信息
     * @param stats    可变统计列表
     * @return 当前状态码
     */
    final SyncResult processOplogs(SyncMsgDbModel dbModel, List<ProtoOplog> oplogs //
            , long syncKey, StringBuilder contInfo, List<String> stats) {
        contInfo.append(StringTable.get(108132));
        String oplogInfo = StringTable.get(108133);
        // With no oplogs, SUCCESS is returned and model.md and reserv1 are left unchanged.
        if (null == oplogs || oplogs.isEmpty()) {
            contInfo.append(StringTable.get(108147));
            contInfo.append(syncKey);
            contInfo.append(oplogInfo);
            return new SyncResult(ResultCodeEnum.SUCCESS);
        }
        // Starts as SUCCESS so that an item whose oplogs were all skipped still succeeds;
        // afterwards it holds the result of the last inserted oplog.
        SyncResult rows = new SyncResult(ResultCodeEnum.SUCCESS);
        try {
            JSONArray processed = new JSONArray();// 待录库的oplog
            JSONArray pushMsg = new JSONArray();// 待推的消息
            for (ProtoOplog item : oplogs) {
                if (null == item) {
                    continue;
                }
                // rejectEmptyPayload returns false for an oplog with no payload at all, and that
                // oplog is skipped after an alert.
                if (!this.rejectEmptyPayload(item.mk, item.payload, item.binary_payload, dbModel)) {
                    continue;
                }
                if (!canProcess(item.msg_id)) {
                    send4001(StringTable.get(108134), dbModel.biz, dbModel.userId, StringTable.get(108135));
                    hasFailed = true;// 当出现任意一个数据处理失败则标记为true
                    return new SyncResult(ResultCodeEnum.MSG_ID_NULL);
                }

                // The first oplog's msg_id fills a missing sKey, which advanceSyncKey later parses
                // as a number.
                if (TextUtils.isEmpty(dbModel.sKey)) {
                    dbModel.sKey = item.msg_id;
                }
                contInfo.append(item.mk);
                // 强制模式或者mk > syncKey, 进行数据录库
                if (!SyncFlags.isForced(dbModel) && item.mk <= syncKey) {
                    contInfo.append(StringTable.get(108136));
                    contInfo.append(StringTable.get(108141));
                    continue;
                }
                rows = this.insertOplog(item, dbModel, processed, contInfo);
                // After an ERROR the remaining oplogs are ignored, but md is still built from the
                // oplogs stored so far and ERROR is returned, which fails the item.
                if (ResultCodeEnum.ERROR == rows.getResultCode()) {// 录入有错误，停止后续业务数据落库
                    break;
                }
                if (ResultCodeEnum.DB_CRUPT == rows.getResultCode()) {
                    return rows;
                }

                // push_data must be a JSON object; invalid JSON throws and the catch below turns
                // the whole item into ERROR.
                if (!TextUtils.isEmpty(item.push_data)) {
                    pushMsg.put(new JSONObject(item.push_data));
                    contInfo.append(StringTable.get(108137));
                }

                // stats is shared by every item of the request, so each stat id is saved at most
                // once per request and is added to the list only after a successful save.
                if (!TextUtils.isEmpty(item.stat_id) && null != stats && !stats.contains(item.stat_id)) {
                    final boolean needStat = ResultCodeEnum.SUCCESS == sendRequest(dbModel.userId, dbModel.biz, item.stat_id, dbModel.appName).getResultCode();
                    String statPrefix = StringTable.get(108138);
                    if (needStat) {
                        stats.add(item.stat_id);
                        contInfo.append(statPrefix);
                        contInfo.append(item.stat_id);
                        contInfo.append(StringTable.get(108139));
                    } else {
                        contInfo.append(statPrefix);
                        contInfo.append(item.stat_id);
                        contInfo.append(StringTable.get(108140));
                    }
                }
                contInfo.append(StringTable.get(108141));
            }

            // md is first set to a table default and replaced by the JSON array only when at least
            // one oplog was kept.
            dbModel.md = StringTable.get(108142);
            if (processed.length() > 0) {
                dbModel.md = processed.toString();
            }
            if (pushMsg.length() > 0) {
                dbModel.reserv1 = pushMsg.toString();
            } else {
                SyncFastDiagnose.addExtParamByThreadId( //
                        StringTable.get(108143), StringTable.get(108144));
            }
        } catch (Exception e) {
            LogUtils.e(tag, StringTable.get(108145).concat(String.valueOf(e)));
            SyncFastDiagnose.addExtParamByThreadId( //
                    StringTable.get(108146), String.valueOf(e));
            rows = new SyncResult(ResultCodeEnum.ERROR);
        }
        contInfo.append(oplogInfo);
        return rows;
    }

    /**
     * 校验应用是否有效
     *
     * @param appName     应用名
     * @param principalId 下发的用户id
     * @param logData     当前业务数据
     * @return true表示校验不通过
     */
    protected final boolean rejectInvalidTarget(String appName, String principalId, Object logData) {
        // The do-while(false) is a breakable block: a valid target breaks out and passes.
        // Otherwise the mismatch is logged and sent as an alert with the principal id, the request
        // is marked failed and true is returned.
        do {
            if (AccountIdProvider.isValidTarget(appName)) {
                break;
            }
            final String paramKey = StringTable.get(108229);
            SyncFastDiagnose.addParamByThreadId(paramKey, paramKey, appName);
            final String accId = LongLinkAppInfo.getInstance().getUserId();
            SyncFastDiagnose.addExtParamByThreadId(StringTable.get(108230), accId);// accountId

            final String biz = describeItems(logData, appName);
            LogUtils.e(tag, StringTable.get(108231) + LongLinkAppInfo.getInstance().getAppName() + //
                    StringTable.get(108232) + appName + StringTable.get(108233) + biz);

            SyncMessageSender.sendWithTag(principalId, biz);
            hasFailed = true;// 当出现任意一个数据处理失败则标记为true
            return true;
        } while (false);

        return false;
    }

    /**
     * 免校验且未指定用户id时，按业务维度补全用户id并校验
     *
     * @param targetId  待校验用户ID
     * @param emptyUser 免校验标志
     * @param model     同步业务
     * @param appName   应用名
     * @return true表示校验用户身份不合法
     */
    final boolean validateUserId(String targetId, Boolean emptyUser, SyncMsgDbModel model, String appName) {

        do {
            // Only acts when targetId is empty and the flag is true; a null flag counts as false,
            // so the id is left as given.
            if (!isEmptyUserFlagged(targetId, emptyUser)) {
                return false;
            }

            // 检查同步类型所属维度
            Biz.BizDimeEnum bizDimeEnum = BizRegisterFactory.forAppName(appName).getDimension(model.biz);
            // USER-dimension biz data belongs to the logged-in account; any other dimension is
            // keyed by device id.
            if (bizDimeEnum == Biz.BizDimeEnum.USER) {
                model.userId = LongLinkAppInfo.getInstance().getUserId();
            } else {
                model.userId = LongLinkAppInfo.getInstance().getDeviceId();
            }

            final String paramKey = StringTable.get(108214);
            final String logPrefix = StringTable.get(108215);
            // Rejects when the chosen id is empty, for example when no account is logged in for
            // USER-dimension data.
            if (TextUtils.isEmpty(model.userId)) {
                LogUtils.e(tag, logPrefix + model.biz + StringTable.get(108216));
                SyncFastDiagnose.addExtParamByThreadId( //
                        paramKey, StringTable.get(108217));
                return true;
            }

            if (!AccountIdProvider.isValidTarget(appName)) {
                LogUtils.e(tag, logPrefix + model.biz + StringTable.get(108218));
                SyncFastDiagnose.addExtParamByThreadId( //
                        paramKey, StringTable.get(108219));
                return true;
            }

        } while (false);

        return false;
    }

    /**
     * 校验登录id的有效性
     *
     * @param targetId          下发的用户id
     * @param notCheckPrincipal 免校验登陆id标志
     * @param logData           当前业务数据
     * @param appName           应用名
     * @return true表示用户id校验不合法
     */
    final boolean rejectForeignUser(String targetId, Boolean notCheckPrincipal, Object logData, String appName) {
        final String paramKey = StringTable.get(108220);
        do {
            // An empty target id passes when the flag is null or true. Here null counts as
            // skip-the-check, while isEmptyUserFlagged treats null as false, so such items keep
            // the empty id.
            if (TextUtils.isEmpty(targetId)) {
                if (null == notCheckPrincipal || notCheckPrincipal) {
                    break;
                }
                LogUtils.e(tag, StringTable.get(108221));
                SyncFastDiagnose.addParamByThreadId( //
                        paramKey, StringTable.get(108222), StringTable.get(108223));
                return true;
            } else {
                final String accountId = LongLinkAppInfo.getInstance().getUserId();
                final String devId = LongLinkAppInfo.getInstance().getDeviceId();
                // A non-empty id passes when it equals either the current account id or the device
                // id; anything else is a foreign user.
                if (TextUtils.equals(targetId, accountId) || TextUtils.equals(targetId, devId)) {// 检查身份
                    break;
                }
                SyncFastDiagnose.addParamByThreadId( //
                        paramKey, StringTable.get(108224), targetId);

                final String userId = LongLinkAppInfo.getInstance().getUserId();
                SyncFastDiagnose.addExtParamByThreadId(StringTable.get(108225), userId);// accountId

                final String biz = describeItems(logData, appName);
                LogUtils.e(tag, StringTable.get(108226) + LongLinkAppInfo.getInstance().getUserId() + //
                        StringTable.get(108227) + targetId + StringTable.get(108228) + biz);

                // The alert carries both local ids along with the biz description, and the request
                // is then marked failed.
                SyncMessageSender.sendWithExtra(accountId, devId, biz);// 发送同步告警到server
                hasFailed = true;// 当出现任意一个数据处理失败则标记为true
                return true;
            }
        } while (false);

        return false;
    }

    /**
     * 取列表首条数据的业务名，取不到时返回其业务类型
     */
    private String describeItems(Object logData, String appName) {
        // Describes only the first element of a List; other objects give null. An empty list makes
        // get(0) throw, which is caught and returns null.
        String bizName = null;
        if (logData == null) {
            return null;
        }
        if (!(logData instanceof List)) {
            return null;
        }
        try {
            Object first = ((List) logData).get(0);
            // Stays -1 for SyncMsgDbModel and topic data, so an unregistered topic type is
            // described as -1.
            Integer bizType = -1;
            if (first instanceof ProtoBizSyncData) {
                ProtoBizSyncData data = (ProtoBizSyncData) first;
                bizType = data.biz_type;
                bizName = BizRegisterFactory.forAppName(appName).getBizName(data.biz_type);
            } else if (first instanceof ProtoOnlineMsg) {
                ProtoOnlineMsg msg = (ProtoOnlineMsg) first;
                bizType = msg.biz_type;
                bizName = BizRegisterFactory.forAppName(appName).getBizName(msg.biz_type);
            } else if (first instanceof SyncMsgDbModel) {
                bizName = ((SyncMsgDbModel) first).biz;
            } else if (first instanceof ProtoTopicSyncData) {
                bizName = BizRegisterFactory.forAppName(appName).getBizName(((ProtoTopicSyncData) first).biz_type);
            }
            if (TextUtils.isEmpty(bizName)) {
                bizName = String.valueOf(bizType);
            }
        } catch (Throwable e) {
            LogUtils.e(tag, StringTable.get(108096).concat(String.valueOf(e)));
        }
        return bizName;
    }

    /**
     * A null Boolean counts as not flagged.
     */
    private static boolean isEmptyUserFlagged(String targetId, Boolean emptyUser) {
        return TextUtils.isEmpty(targetId) && //
                null != emptyUser && emptyUser;
    }

    /**
     * oplog既无payload也无binary_payload且平台未被忽略时发送告警
     *
     * @return false表示该oplog应跳过
     */
    private boolean rejectEmptyPayload(Long mk, String payload, ByteString binaryPayload, SyncMsgDbModel model) {
        // Returns true to keep the oplog. An oplog with neither text nor binary payload is alerted
        // through send4001Internal directly, so unlike reportOrSkip it alerts for every such oplog
        // regardless of hasFailed. On an ignored platform the oplog is kept even with no payload.
        if (TextUtils.isEmpty(payload) && binaryPayload == null && !AccountIdProvider.isPlatformIgnored(model.pf)) {
            Long key = mk == null ? -1L : mk.longValue();
            send4001Internal(StringTable.get(108117), model.biz, model.userId, StringTable.get(108118), key);
            hasFailed = true;// 当出现任意一个数据处理失败则标记为true
            LogUtils.e(tag, StringTable.get(108119));
            SyncFastDiagnose.addExtParamByThreadId(Long.toString(key.longValue()), StringTable.get(108120));
            return false;
        }
        return true;
    }

    /**
     * Copies the oplog fields under fixed keys. Text payload takes precedence; a binary payload is
     * written in base64 along with an extra marker entry, and an oplog with neither has no payload
     * entry.
     */
    private JSONObject oplogToJson(ProtoOplog oplog) throws JSONException {
        if (oplog == null) {
            return null;
        }
        JSONObject object = new JSONObject();
        object.put(StringTable.get(108105), oplog.mk);
        object.put(StringTable.get(108106), oplog.st);
        object.put(StringTable.get(108107), oplog.biz_id);
        object.put(StringTable.get(108108), oplog.m_id);
        object.put(StringTable.get(108109), oplog.sc);
        object.put(StringTable.get(108110), oplog.app_id);
        object.put(StringTable.get(108111), oplog.ext);
        object.put(StringTable.get(108112), oplog.mct);
        object.put(StringTable.get(108113), oplog.biz_tag);
        String payloadKey = StringTable.get(108114);
        if (!TextUtils.isEmpty(oplog.payload)) {
            object.put(payloadKey, oplog.payload);
        } else if (oplog.binary_payload != null) {
            // 二进制载荷以base64写入
            object.put(payloadKey, toBase64(oplog.binary_payload));
            object.put(StringTable.get(108115), StringTable.get(108116));
        }
        return object;
    }

    /**
     * Both a null input and an encoding failure yield a fixed table string instead of throwing.
     */
    private String toBase64(ByteString bytes) {
        if (bytes != null) {
            try {
                return bytes.base64();
            } catch (Throwable e) {
                LogUtils.e(tag, StringTable.get(108097) + e + StringTable.get(108098));
            }
        }
        return StringTable.get(108099);
    }

    /**
     * 按数据来源回送同步确认数据包并记录流量
     */
    @Override
    @TargetApi(8)
    protected void applyDataSource(SyncUploadRequest request, DownstreamDataRequest.DataSource source, String pushTarget) {
        String errBiz = StringTable.get(108187);
        String errInfo = StringTable.get(108188);
        String errTag = StringTable.get(108189);
        // Every early failure is reported through reportDefault, so it is sent only if no failure
        // was reported earlier in the request.
        if (request == null) {
            LogUtils.d(tag, StringTable.get(108190));
            reportDefault(errTag, errBiz, null, errInfo);
            return;
        }
        List<SyncBatch> batches = request.batches;
        if (batches == null || batches.size() <= 0) {
            LogUtils.d(tag, StringTable.get(108211));
            reportDefault(errTag, errBiz, null, errInfo);
            SyncFastDiagnose.doMonitorByThreadId(StringTable.get(108212), null, null);
            return;
        }
        try {
            // A null packet means buildMessage or encoding failed; nothing is sent and no traffic
            // is recorded.
            byte[] packet = encodePackets(batches, request.needSyncTraffic, request.requestBizType, request.cursor, request);
            if (packet == null) {
                reportDefault(errTag, errBiz, null, errInfo);
                SyncFastDiagnose.doMonitorByThreadId(null, StringTable.get(108191), StringTable.get(108192));
                return;
            }
            long size = packet.length;
            String forwardIp;
            // The acknowledgement goes back over the same channel as the data. forwardIp is set
            // only on the mmtp path and appears only in the log line below.
            switch (source) {
                case mmtp: {
                    Map<String, String> headers = new HashMap<>();
                    Integer forwardIpCode = request.forwardIpCode;
                    // The forward IP header is added only when the request carries a forward IP
                    // code.
                    if (forwardIpCode != null) {
                        forwardIp = AccountIdProvider.toForwardIp(forwardIpCode.intValue());
                        headers.put(AmnetAdapterService.LinkConstant.MMTP_EXT_FORWARD_IP, forwardIp);
                    } else {
                        forwardIp = null;
                    }
                    Map<String, String> extParams;
                    if (!TextUtils.isEmpty(request.sysId)) {
                        if (EnvConfigHelper.isDebugMode()) {
                            LogUtils.d(tag, StringTable.get(108196) + request.sysId);
                        }
                        extParams = new HashMap<>();
                        extParams.put(AmnetAdapterService.LinkConstant.KEY_MMTP_SYS_ID, request.sysId);
                    } else {
                        extParams = null;
                    }
                    // The extra header is always put, even when request.extHeader is null.
                    headers.put(StringTable.get(108197), request.extHeader);
                    // Only handlers whose opCode is 6005 add the short-link header parameters.
                    if (opCode == 6005) {
                        SyncShortLinkModeManager.getInstance().appendShortLinkHeaderParams(headers);
                    }
                    LinkServiceManagerHelper2.getInstance().sendPacketUplinkSyncWithHeader(packet, headers, extParams);
                    break;
                }
                case longlink:
                    LinkServiceManagerHelper.getInstance().sendPacketUplinkSync(packet);
                    forwardIp = null;
                    break;
                case push: {
                    // Push acknowledgements are encrypted with SecurityUtil before being handed
                    // over IPC to the push target.
                    byte[] encrypted = SecurityUtil.encrypt(packet, StringTable.get(108194));
                    IPCAdapterService.getInstance().sendAckMsgToPush(StringTable.get(108195), pushTarget, encrypted);
                    forwardIp = null;
                    break;
                }
                // An unknown source sends nothing, but the log, monitor and traffic records below
                // are still written.
                default:
                    LogUtils.d(tag, StringTable.get(108193));
                    forwardIp = null;
                    break;
            }
            String bizNames = joinBizNames(batches);
            LogUtils.d(tag, StringTable.get(108198) + getType() + StringTable.get(108199) + source
                    + StringTable.get(108200) + forwardIp + StringTable.get(108201) + bizNames
                    + StringTable.get(108202) + joinBatchKeys(batches) + StringTable.get(108203) + size);
            String monitorKey = StringTable.get(108204) + getType();
            Map<String, String> argMap = MonitorSyncLink.createNetAppStatMap();
            argMap.put(StringTable.get(108205), String.valueOf(batches.size()));
            SyncMonitor.recordMsgMonitor(monitorKey, String.valueOf(System.currentTimeMillis()), String.valueOf(size),
                    StringTable.get(108206), argMap);
            // Records the packet size as downstream traffic: isUpload is false, and the key comes
            // from firstBatchKey.
            TraficConsumeModel trafficModel = TraficConsumeModel.obtain(6, firstBatchKey(batches), request.trafficTag, size, bizNames);
            trafficModel.isUpload = false;
            MonitorInfoUtil.noteTraficConsume(trafficModel);
        } catch (Throwable e) {
            LogUtils.e(tag, StringTable.get(108207) + e + StringTable.get(108208));
            // batches is known to be non-empty here, so the failure is described by the first
            // batch's messages.
            reportDefault(errTag, describeItems(batches.get(0).messages, request.appName), null, errInfo);
            String detail = StringTable.get(108209).concat(String.valueOf(e));
            SyncFastDiagnose.checkDoMonitorByThreadId(1, StringTable.get(108210), detail, e.getMessage());
        }
    }

    /**
     * Static, so it cannot consult hasFailed; callers that need de-duplication set the flag
     * themselves.
     */
    static void send4001(String tag, String biz, String userId, String info) {
        send4001Internal(tag, biz, userId, info, -1L);
    }

    private static void send4001Internal(String tag, String biz, String userId, String info, long syncKey) {
        LinkSyncManager2.getInstance().send4001(tag, biz, userId, info, syncKey);
    }

    @Override
    protected final void handleTopics(List<String> stats) {
        // Collected stat ids are sent only over an MMTP link; with any other link type they are
        // not sent.
        if (stats != null && !stats.isEmpty() && LinkManager.getImpl().getLinkType() == LinkType.MMTP) {
            LinkServiceManagerHelper2.getInstance().sendStatisticsInfo2Spanner(stats);
        }
    }

    /**
     * 处理一个用户的下行数据，包括普通业务数据和分桶业务数据
     *
     * @return 同步结果列表，校验失败返回null
     */
    private List<SyncBatch> processPrincipal(ProtoPrincipalData data, List<String> stats, String appName) {
        if (data == null) {
            return null;
        }
        // The app check runs before the user check, and either failure ends processing with null
        // before anything is stored.
        if (rejectInvalidTarget(appName, data.principal_id, data.biz_sync_data)) {
            SyncFastDiagnose.doMonitorByThreadId();
            return null;
        }
        if (rejectForeignUser(data.principal_id, data.not_check_principal, data.biz_sync_data, appName)) {
            SyncFastDiagnose.doMonitorByThreadId();
            return null;
        }
        List<SyncBatch> batchList = new ArrayList<>();
        if (data.biz_sync_data != null) {
            // Plain biz data has no bucket, so the batch gets a null type and tag. A null result
            // from processItems makes wrapModels return null and this list contributes nothing.
            List<SyncMsgDbModel> models = processItems(data.biz_sync_data, data.principal_id, data.not_check_principal, null, stats, appName);
            List<SyncBatch> wrapped = wrapModels(models, null, null, data.principal_id, appName);
            if (wrapped != null) {
                batchList.addAll(wrapped);
            }
        }
        List<ProtoBucketSyncData> buckets = data.bucket_sync_data;
        if (buckets != null && !buckets.isEmpty()) {
            AppSyncRegister register = BizRegisterFactory.forAppName(appName);
            // Each bucket is processed independently: a failing bucket adds nothing while the
            // others are still stored, so the returned list may be empty.
            for (ProtoBucketSyncData bucket : buckets) {
                String bucketName = register.getBizName(bucket.bucket_type);
                LogUtils.d(tag, StringTable.get(108100) + bucketName + StringTable.get(108101) + bucket.bucket_type
                        + StringTable.get(108102) + bucket.sync_key + StringTable.get(108103)
                        + (bucket.biz_sync_data == null ? 0 : bucket.biz_sync_data.size()) + StringTable.get(108104));
                List<SyncMsgDbModel> models = processItems(bucket.biz_sync_data, data.principal_id, data.not_check_principal, bucketName, stats, appName);
                List<SyncBatch> wrapped = wrapModels(models, bucket.bucket_type, bucket.sync_key, data.principal_id, appName);
                if (wrapped != null) {
                    batchList.addAll(wrapped);
                }
            }
        }
        return batchList;
    }

    /**
     * Uses the main app name for apps, registers and sync keys.
     */
    final List<SyncBatch> processPrincipal(ProtoPrincipalData data, List<String> stats) {
        return processPrincipal(data, stats, LongLinkAppInfo.getInstance().getMainAppName());
    }

    private void advanceKeyIfNewer(String biz, Long syncKey, String appName) {
        // Stores the batch key under a null user id only when it is strictly newer. With a stored
        // key of 100, a key of 101 is saved and 100 is ignored.
        if (syncKey != null && syncKey > getMaxSyncKey(biz, (String) null, appName)) {
            persistSyncKey(biz, syncKey.longValue(), null, appName);
        }
    }

    final void processKeyValues(Boolean notCheckPrincipal, Integer principalType, String principalId, List<ProtoKeyValuePair> keyValues, String appName) {
        if (keyValues == null || keyValues.isEmpty()) {
            return;
        }
        try {
            // 免校验且未指定用户id时使用当前用户id
            String resolvedId = notCheckPrincipal != null && notCheckPrincipal.booleanValue() && principalType != null && principalType.intValue() == 1
                    && TextUtils.isEmpty(principalId) ? AccountIdProvider.getCurrentUserId() : principalId;
            // Pairs are stored with a user id only for principal type 1; any other or missing type
            // uses null. Exceptions are logged and swallowed.
            String userId = principalType == null || principalType.intValue() != 1 ? null : resolvedId;
            CompensationManager.getInstance();
            CompensationManager.putPairs(userId, keyValues, appName);
        } catch (Exception e) {
            LogUtils.d(tag, StringTable.get(108213).concat(String.valueOf(e)));
        }
    }

    /**
     * Passed to AccountIdProvider.encode and used in the send log and monitor key.
     */
    protected abstract int getType();

    /**
     * 获取本地已记录的最大同步key
     */
    protected abstract long getMaxSyncKey(String biz, String userId, String appName);

    /**
     * Called by encodePackets; any exception thrown here is caught there and becomes a failed
     * send.
     */
    protected abstract Message buildMessage(List<SyncBatch> batchList, Boolean needSyncTraffic, Integer requestBizType, String cursor,
            SyncUploadRequest request);

    /**
     * Called once per storage attempt with the key read in that attempt, including attempts whose
     * oplog step failed.
     */
    protected abstract void markSynced(SyncMsgDbModel model, long dbSyncKey);

    /**
     * Called outside the lock for every item, including null results; returning false aborts the
     * rest of the list in processItems.
     */
    protected abstract boolean dispatchModel(SyncMsgDbModel model);

}
