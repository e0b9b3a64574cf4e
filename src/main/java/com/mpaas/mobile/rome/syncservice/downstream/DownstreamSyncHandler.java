/*
 * Encodes downstream sync requests into packets and turns downstream change records into payloads
 * that are checked against a stored sync sequence and passed to SyncDataHandler. handleRequest
 * clears the resultReported flag and then lets the base class run. storeModel builds and encodes
 * the batches through the subclass's buildRequestMessage and getEncodeType, and it sends them
 * through SyncManager only for the long-link source. Subclasses use processList to convert each
 * change through toBizData and buildPayload, and they use checkSyncAccount to validate the
 * operator. resultReported is shared by these methods for one request, and once it is set,
 * reportFailure and reportFailureOnce send nothing more.
 */
package com.mpaas.mobile.rome.syncservice.downstream;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;

import com.mpaas.mobile.rome.syncservice.model.BizSyncData;
import com.mpaas.mobile.rome.syncservice.model.DownstreamDataRequest;
import com.mpaas.mobile.rome.syncservice.model.ResultCodeEnum;
import com.mpaas.mobile.rome.syncservice.model.SyncBatch;
import com.mpaas.mobile.rome.syncservice.model.SyncRequest;
import com.mpaas.mobile.rome.syncservice.model.SyncResult;
import com.mpaas.mobile.rome.syncservice.sync.SyncTrigger;
import com.mpaas.mobile.rome.syncservice.sync.data.SyncPayload;
import com.mpaas.mobile.rome.syncservice.sync.handler.SyncDataHandler;
import com.mpaas.mobile.rome.syncservice.sync.register.Biz;
import com.mpaas.mobile.rome.syncservice.sync.register.BizRegistry;
import com.mpaas.mobile.rome.syncservice.util.ParseUtils;
import com.mpaas.mobile.rome.syncservice.util.SyncLocks;
import com.mpaas.mobile.rome.syncservice.core.SyncManager;
import com.mpaas.mobile.rome.syncsdk.config.SyncConfig;
import com.mpaas.mobile.rome.syncsdk.util.MessageCodec;
import com.mpaas.mobile.rome.syncsdk.util.SyncLogger;
import com.mpaas.msync.core.model.spcode.pb.ProtoBizSyncData;
import com.mpaas.msync.core.model.spcode.pb.ProtoOplog;
import com.mpaas.thirdparty.okio.ByteString;
import com.mpaas.thirdparty.squareup.wire.Message;

import app.scanner.M;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downstream sync handler
 */
public abstract class DownstreamSyncHandler<T> extends BaseDataHandler<T> {
    // 是否已上报过同步结果
    protected boolean resultReported;

    /**
     * Final so that every request goes through the reset below: each new request starts with
     * resultReported cleared, so it can send its own failure callback.
     */
    @Override
    public final void handleRequest(DownstreamDataRequest request) {
        // This must run before super.handleRequest, because the base class can call into
        // storeModel and buildPayload, which read and set the flag during this same request.
        resultReported = false;
        super.handleRequest(request);
    }

    /**
     * 指定的编码类型，由子类实现
     */
    protected abstract int getEncodeType();

    /**
     * 获取指定的同步请求，由子类来构建
     */
    protected abstract Message buildRequestMessage(List<SyncBatch> batchList, Boolean shared, Integer protocolVersion, String operator);

    /**
     * 获取同步序列
     */
    protected abstract long getSyncSeq(final SyncPayload payload);

    /**
     * 保存同步序列
     */
    protected abstract void saveSyncSeq(SyncPayload payload, long syncSeq);

    /**
     * 是否同步取消
     */
    protected abstract boolean isSyncCancelled();

    /**
     * 打包下行数据并按数据来源分发
     */
    @Override
    @TargetApi(Build.VERSION_CODES.FROYO)
    protected final void storeModel(final SyncRequest dataModel, DownstreamDataRequest.DataSource dataSource) {
        // These three values are the default failure arguments for every early exit in this
        // method. Only the catch block below swaps the sub key for the joined biz types.
        String failSubKey = M.b(113137);
        String failCode = M.b(113138);
        String failMessage = M.b(113139);
        // 请求参数不合法检测
        if (dataModel == null) {
            SyncLogger.debug(tag, M.b(113140));
            reportFailure(failMessage, failSubKey, null, failCode);
            return;
        }

        // A request whose bizType matches this constant is only logged and dropped, with no
        // failure callback. That is unlike the null-request and empty-batch cases.
        if (TextUtils.equals(dataModel.bizType, M.b(113141))) {
            SyncLogger.debug(tag, M.b(113142));
            return;
        }

        final List<SyncBatch> batchList = dataModel.batches;
        if (batchList == null || batchList.size() <= 0) {
            SyncLogger.debug(tag, M.b(113152));
            reportFailure(failMessage, failSubKey, null, failCode);
            return;
        }

        byte[] encodeBytes;
        String subBizTypes = null;
        try {
            // encodeMessage catches its own exceptions and returns null. A null result therefore
            // covers both a failed buildRequestMessage and a failed MessageCodec.encodePacket.
            encodeBytes = encodeMessage(batchList, dataModel.more, dataModel.version, dataModel.account);
            if (encodeBytes == null) {
                reportFailure(failMessage, failSubKey, null, failCode);
                return;
            }

            int packSize = encodeBytes.length;

            // Only the long-link source sends the packet from here. Push and MMTP fall through
            // with nothing sent, and any other source is only logged. All of them still reach the
            // statistics log below.
            switch (dataSource) {
                case push:
                case mmtp:
                    break;
                case longlink:
                    // 长连接直接发送
                    SyncManager.getInstance().sendBytes(encodeBytes);
                    break;
                default:
                    SyncLogger.debug(tag, M.b(113143));
                    break;
            }

            // 拼装同步批次信息
            subBizTypes = joinSyncKeys(batchList);

            // 统计打印
            SyncLogger.debug(tag, M.b(113144) + protocolVersion + M.b(113145) + dataSource + M.b(113146) + (String) null
                    + M.b(113147) + subBizTypes + M.b(113148) + joinDataIds(batchList) + M.b(113149) + packSize);
        } catch (Throwable e) {
            SyncLogger.error(tag, M.b(113150) + e + M.b(113151));
            // subBizTypes stays null if the failure happened before joinSyncKeys ran. In that case
            // the callback has a null sub key instead of failSubKey.
            reportFailure(failMessage, subBizTypes, null, failCode);
            return;
        }
    }

    /**
     * 将数组对象转化成protobuf binary bean对象
     */
    private byte[] encodeMessage(List<SyncBatch> syncBatches, Boolean shared, Integer protocolVersion, String operator) {
        // Any exception from the subclass builder or the codec is logged and turned into a null
        // return, so callers only need to check for null.
        byte[] result = null;
        try {
            // 按照目标协议构建请求body
            Message requestMessage = buildRequestMessage(syncBatches, shared, protocolVersion, operator);
            result = MessageCodec.encodePacket(requestMessage, getEncodeType());
        } catch (Exception e) {
            SyncLogger.error(tag, M.b(113088) + e + M.b(113089));
        }
        return result;
    }

    /**
     * 将数据包装成单个同步批次
     */
    protected final List<SyncBatch> buildSingleBatch(final List<SyncPayload> syncDatas, int dbId) {
        List<SyncBatch> syncBatchList = null;
        // A list is wrapped only when it is non-empty and its size equals dbId exactly. For
        // example, three payloads with dbId 3 give one batch, but three payloads with dbId 2
        // return null.
        if (syncDatas == null || syncDatas.isEmpty() || syncDatas.size() != dbId) {
            SyncLogger.debug(tag, M.b(113153));
            return syncBatchList;
        }

        syncBatchList = new ArrayList<SyncBatch>();
        syncBatchList.add(new SyncBatch(syncDatas));
        return syncBatchList;
    }

    /**
     * 将下行数据转化成内部数据结构
     */
    protected final <A> List<SyncPayload> processList(List<A> downChanges, String subOperator, Boolean shared) {
        // A null or empty input returns null, not an empty list. Callers must handle null.
        if (downChanges == null || downChanges.isEmpty()) {
            SyncLogger.error(tag, M.b(113154));
            return null;
        }

        List<SyncPayload> result = new ArrayList<SyncPayload>();
        for (A data : downChanges) {
            final BizSyncData nin;
            SyncPayload outData;
            // Both the conversion and the whole buildPayload run, including sequence reads and
            // writes and SyncDataHandler calls, hold the global SyncLocks lock. Changes from
            // concurrent handlers are therefore applied one at a time.
            synchronized (SyncLocks.getLock()) {
                nin = toBizData(data);
                outData = buildPayload(nin, subOperator, shared);
            }

            // This check can end the loop with a null result, which throws away payloads already
            // built in earlier iterations.
            if (!isSyncCancelled()) {
                result = null;
                break;
            }

            // buildPayload returns null for dropped records, such as an empty bizType, an
            // unresolved account or a third database-corruption failure. Those records are
            // skipped, and the rest are kept.
            if (outData == null) {
                continue;
            }

            result.add(outData);
        }
        return result;
    }

    /**
     * 将业务层下行数据包装成BizSyncData
     */
    private <K> BizSyncData toBizData(K srcData) {
        final BizSyncData outData;

        // Only ProtoBizSyncData instances are converted. Null input and any other type give null,
        // and an unknown type is also logged.
        if (srcData == null) {
            outData = null;
        } else if (srcData instanceof ProtoBizSyncData) {
            ProtoBizSyncData downChanged = (ProtoBizSyncData) srcData;
            outData = new BizSyncData(downChanged);
        } else {
            outData = null;
            SyncLogger.debug(tag, M.b(113090) + srcData);
        }

        return outData;
    }

    /**
     * 将BizSyncData转化成SyncPayload实体，并处理其中的oplogs
     */
    private SyncPayload buildPayload(final BizSyncData srcData, final String subOperator, Boolean shared) {
        // 无效包，直接忽略
        if (srcData == null) {
            return null;
        }

        SyncPayload dstData = new SyncPayload();
        try {
            // 保存业务类型
            dstData.bizType = srcData.bizType;
            // An empty bizType is reported with a null operator, because operator has not been
            // assigned yet. resultReported is set so that later failures in this request are not
            // reported again.
            if (TextUtils.isEmpty(dstData.bizType)) {
                SyncLogger.error(tag, M.b(113101) + srcData.bizType + M.b(113102));
                reportFailure(M.b(113103), srcData.bizType, dstData.operator, M.b(113104));
                resultReported = true;
                return null;
            }
            // 保存数据所用户
            dstData.operator = subOperator;
            // 保存业务数据Id
            dstData.dataId = srcData.dataId == null ? null : String.valueOf(srcData.dataId);
            // 保存业务数据同步序
            dstData.dataSeq = String.valueOf(srcData.dataSeq);

            // 循环处理下行oplogs，最多尝试3次
            for (int i = 0; i < 3; i++) {
                // 检测当前有效性
                if (!resolveAccount(subOperator, shared, dstData)) {
                    dstData = null;
                    break;
                }

                // 拿到最新的同步上下文sync_seq
                final long curSyncSeq = getSyncSeq(dstData);
                // Holds the log line for this record. processOplogs and the branch below keep
                // adding to it until it is logged at info level.
                StringBuilder syncContext = new StringBuilder(64);
                syncContext.append(M.b(113105));
                syncContext.append(dstData.bizType);
                syncContext.append(M.b(113106));
                syncContext.append(srcData.bizId);
                syncContext.append(M.b(113107));
                syncContext.append(dstData.dataId);
                syncContext.append(M.b(113108));

                // body里的oplogs逐条与sync_seq比较，判定是否应用变更
                SyncResult rc = processOplogs(dstData, srcData.oplogs, curSyncSeq, syncContext);
                // 数据库损坏时重试，最后一次仍失败则上报
                if (rc.getCode() == ResultCodeEnum.DB_CRUPT) {
                    if (i != 2) {
                        SyncLogger.debug(tag, M.b(113109));
                    } else {
                        // 向客户端反馈
                        reportSyncResult(rc.getMessage(),
                                dstData.bizType,
                                dstData.operator,
                                M.b(113110),
                                null == srcData.dataId ? -1L : srcData.dataId);
                        resultReported = true;
                        dstData = null;
                        break;
                    }
                } else {
                    // processOplogs returns SUCCESS for every non-null payload, so in practice
                    // this test depends on SyncDataHandler not being reached with ERROR.
                    boolean hasSucc = (rc.getCode() == ResultCodeEnum.SUCCESS);
                    // 同步当前处理批次
                    saveSyncSeq(dstData, curSyncSeq);

                    syncContext.append(M.b(113111) + dstData.needHandle + M.b(113112)
                            + (!TextUtils.isEmpty(dstData.payloadJson) ? dstData.payloadJson.length() : 0) + M.b(113113));
                    SyncLogger.info(tag, syncContext.toString());

                    if (hasSucc && dstData.needHandle) {
                        rc = SyncDataHandler.handleSyncData(dstData);
                        // 数据库损坏时重试，最后一次仍失败则上报
                        if (rc.getCode() == ResultCodeEnum.DB_CRUPT) {
                            if (i != 2) {
                                SyncLogger.debug(tag, M.b(113109));
                            } else {
                                // 向客户端反馈
                                reportSyncResult(rc.getMessage(),
                                        dstData.bizType,
                                        dstData.operator,
                                        M.b(113114),
                                        null == srcData.dataId ? -1L : srcData.dataId);
                                resultReported = true;
                                dstData = null;
                                break;
                            }
                        } else {
                            // An ERROR from the handler clears needHandle but still returns the
                            // payload. Any other non-DB_CRUPT result leaves needHandle as the
                            // handler set it.
                            if (rc.getCode() == ResultCodeEnum.ERROR) {
                                dstData.needHandle = false;
                            }
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
        } catch (Throwable targetInvoke) {
            // Any throwable clears needHandle and returns the partly filled payload instead of
            // null. The report goes through reportFailureOnce, so it is skipped if a result was
            // already sent.
            dstData.needHandle = false;
            SyncLogger.error(tag, M.b(113115) + targetInvoke + M.b(113116));
            reportFailureOnce(String.valueOf(targetInvoke), dstData.bizType, dstData.operator,
                    M.b(113117), ParseUtils.parseLongOrDefault(dstData.dataId));
            resultReported = true;
        }

        return dstData;
    }

    /**
     * 消息处理
     */
    private SyncResult processOplogs(SyncPayload outData, List<ProtoOplog> srcOplogs, final long curSyncSeq, StringBuilder syncContext) {
        // buildPayload always passes a payload that resolveAccount accepted, so this ERROR branch
        // only guards direct misuse.
        if (outData == null) {
            syncContext.append(M.b(113093));
            return new SyncResult(ResultCodeEnum.ERROR);
        }

        syncContext.append(M.b(113094));
        final String opTail = M.b(113095);
        SyncResult result = null;
        // With no oplogs the result is SUCCESS and payloadJson is left as it was, so nothing is
        // filtered.
        if (srcOplogs == null || srcOplogs.isEmpty()) {
            syncContext.append(M.b(113100) + curSyncSeq + opTail);
            result = new SyncResult(ResultCodeEnum.SUCCESS);
        } else {
            // The result stays SUCCESS even if JSON building throws below. The exception is only
            // logged, and payloadJson may then keep its earlier value.
            result = new SyncResult(ResultCodeEnum.SUCCESS);
            try {
                JSONArray changeArray = new JSONArray();
                JSONObject jsonTemp = null;
                for (ProtoOplog plain : srcOplogs) {
                    // 解析变更payload
                    if (plain != null && checkPayload(plain.mk, plain.payload, plain.binary_payload, outData)) {
                        syncContext.append(plain.mk);
                        // 只保留比当前同步序新的变更
                        if (plain.mk > curSyncSeq) {
                            jsonTemp = oplogToJson(plain);
                            changeArray.put(jsonTemp);
                        } else {
                            syncContext.append(M.b(113096));
                        }
                        syncContext.append(M.b(113097));
                    }
                }
                // 这里把最终的明文json串保存在data中
                outData.payloadJson = M.b(113098);
                if (changeArray.length() > 0) {
                    outData.payloadJson = changeArray.toString();
                }
            } catch (Exception e) {
                SyncLogger.error(tag, M.b(113099) + e);
            }
            syncContext.append(opTail);
        }

        return result;
    }

    /**
     * 将二进制流转换成Base64编码字符串
     */
    private String encodeBase64(ByteString binary) {
        // Null input and any failure in base64() both return this fixed default instead of
        // throwing.
        String outString = M.b(113120);
        if (binary != null) {
            try {
                outString = binary.base64();
            } catch (Throwable e) {
                // 这里捕获所有异常
                SyncLogger.error(tag, M.b(113118) + e + M.b(113119));
            }
        }
        return outString;
    }

    /**
     * 保留原始oplog下最关键信息
     */
    private JSONObject oplogToJson(ProtoOplog plain) throws JSONException {
        // Keeps the key, status, biz id, ext and mct fields under fixed keys. A null oplog returns
        // null.
        JSONObject jsonTemp = null;
        if (plain != null) {
            jsonTemp = new JSONObject();
            jsonTemp.put(M.b(113123), plain.mk);
            jsonTemp.put(M.b(113124), plain.st);
            jsonTemp.put(M.b(113125), plain.biz_id);
            jsonTemp.put(M.b(113126), plain.ext);
            jsonTemp.put(M.b(113127), plain.mct);

            // 这里优先将text做为明文上报
            final String payloadKey = M.b(113128);
            // Text takes priority over binary. Binary data is stored as base64 under the same
            // payload key, together with an extra marker field, so that readers can tell the two
            // formats apart.
            if (!TextUtils.isEmpty(plain.payload)) {
                jsonTemp.put(payloadKey, plain.payload);
            } else if (plain.binary_payload != null) {
                jsonTemp.put(payloadKey, encodeBase64(plain.binary_payload));
                jsonTemp.put(M.b(113129), M.b(113130));
            }
            return jsonTemp;
        }
        return jsonTemp;
    }

    /**
     * 下行消息体检测
     */
    private boolean checkPayload(Long localOplogKey, String tag_payload, ByteString binaryPayload, SyncPayload dstData) {
        // Uses the oplog key, or -1 when it is null, as the numeric value of the callback. The
        // callback goes straight through reportSyncResult, so it is sent even if resultReported
        // was already set.
        if (TextUtils.isEmpty(tag_payload) && binaryPayload == null) {
            reportSyncResult(M.b(113131),
                    dstData.bizType,
                    dstData.operator,
                    M.b(113132),
                    null == localOplogKey ? -1L : localOplogKey.longValue());
            resultReported = true;
            SyncLogger.error(tag, M.b(113133));
            return false;
        }
        return true;
    }

    /**
     * 检测同步有效性
     */
    private boolean resolveAccount(String subOperator, Boolean shared, SyncPayload dstData) {
        if (dstData == null) {
            return false;
        }

        // The account only needs resolving when the operator is empty and shared is explicitly
        // true. Then USER-dimension biz types use the configured user id, and all others use the
        // device id.
        if (isAccountMissing(subOperator, shared)) {
            Biz.BizDimeEnum tagBizDimeType = BizRegistry.getInstance().getBizType(dstData.bizType);
            if (tagBizDimeType == Biz.BizDimeEnum.USER) {
                dstData.operator = SyncConfig.getInstance().getUserId();
            } else {
                dstData.operator = SyncConfig.getInstance().getDeviceId();
            }

            // If the chosen id is also empty, the record cannot be bound to an account, and
            // buildPayload drops it.
            if (TextUtils.isEmpty(dstData.operator)) {
                SyncLogger.error(tag, M.b(113134) + dstData.bizType + M.b(113135));
                return false;
            }
        }
        return true;
    }

    /**
     * For each change it uses biz_type when present, and otherwise the registry name looked up by
     * biz_order. Each entry is followed by the same separator constant. Changes with neither are
     * left out.
     */
    private static String describeBizTypes(List<ProtoBizSyncData> changes) {
        String bizTypes = M.b(113122);
        if (!(changes == null || changes.isEmpty())) {
            StringBuilder mt_bizType = new StringBuilder(64);
            for (ProtoBizSyncData change : changes) {
                if (TextUtils.isEmpty(change.biz_type)) {
                    if (change.biz_order != null) {
                        Biz sync = BizRegistry.getInstance().getBizById(change.biz_order);
                        if (sync != null) {
                            mt_bizType.append(sync.name + M.b(113121));
                        }
                    }
                } else {
                    mt_bizType.append(change.biz_type + M.b(113121));
                }
            }
            bizTypes = mt_bizType.toString();
        }
        return bizTypes;
    }

    /**
     * 检测同步的Account有效性
     */
    protected final boolean checkSyncAccount(String subOperator, Boolean shared, List<ProtoBizSyncData> changes) {
        // 核对operator
        if (TextUtils.isEmpty(subOperator)) {
            // An empty operator is rejected only when shared is explicitly false. A null or true
            // shared flag lets the check pass.
            if (!(shared == null || shared.booleanValue())) {
                SyncLogger.error(tag, M.b(113155));
                return false;
            }
        } else if (!TextUtils.equals(subOperator, SyncConfig.getInstance().getUserId())
                && !TextUtils.equals(subOperator, SyncConfig.getInstance().getDeviceId())) {
            // 账号判定，保证数据传递安全性
            SyncLogger.error(tag, M.b(113156) + SyncConfig.getInstance().getUserId() + M.b(113157)
                    + subOperator + M.b(113158));

            String bizTypes = describeBizTypes(changes);
            String tag_pid = SyncConfig.getInstance().getDeviceId();
            // 向客户端反馈
            reportSyncResult(M.b(113159), bizTypes, tag_pid, M.b(113160));
            resultReported = true;
            return false;
        }

        return true;
    }

    /**
     * 消息处理结果回调
     */
    protected static void reportSyncResult(final String resMessage, String subKey, String subOperator,
                                           String syncCode) {
        // Uses -1 as the numeric value when there is no data id or oplog key to report.
        reportSyncResult(resMessage, subKey, subOperator, syncCode, -1L);
    }

    /**
     * Every result callback, gated or not, ends here and is handed to SyncTrigger's delayed
     * message sending.
     */
    private static void reportSyncResult(final String resMessage, String subKey, String subOperator, String syncCode, long lMinValue) {
        SyncTrigger.getInstance().sendMessageWithDelay(resMessage, subKey, subOperator, syncCode, lMinValue);
    }

    /**
     * Joins the bizType of every payload in every batch, with the separator constant placed only
     * between entries. Batches with no payloads add nothing.
     */
    private static String joinSyncKeys(List<SyncBatch> syncBatches) {
        if (syncBatches == null || syncBatches.isEmpty()) {
            return M.b(113092);
        }

        StringBuffer keyParts = new StringBuffer();
        for (SyncBatch syncBatch : syncBatches) {
            List<SyncPayload> syncPayloadList = syncBatch.payloads;
            if (syncPayloadList == null || syncPayloadList.isEmpty()) {
                continue;
            }
            for (SyncPayload syncPayload : syncPayloadList) {
                if (keyParts.length() == 0) {
                    keyParts.append(syncPayload.bizType);
                } else {
                    keyParts.append(M.b(113091) + syncPayload.bizType);
                }
            }
        }

        return keyParts.toString();
    }

    /**
     * Takes only the first payload's dataId from each batch and joins them with no separator. For
     * example, batches whose first ids are 12 and 34 give "1234".
     */
    private static String joinDataIds(List<SyncBatch> syncBatches) {
        if (syncBatches == null || syncBatches.isEmpty()) {
            return M.b(113136);
        }

        StringBuilder mt_ids = new StringBuilder();
        for (SyncBatch syncBatch : syncBatches) {
            if (syncBatch != null) {
                List<SyncPayload> syncPayloadList = syncBatch.payloads;
                if (syncPayloadList != null && syncPayloadList.size() > 0) {
                    SyncPayload syncPayload = syncPayloadList.get(0);
                    mt_ids.append(syncPayload.dataId);
                }
            }
        }

        return mt_ids.toString();
    }

    /**
     * 判断本地化账号是否无效
     */
    private static boolean isAccountMissing(String subOperator, Boolean shared) {
        // True only when subOperator is empty and shared is non-null and true. A null shared flag
        // counts as not shared.
        return TextUtils.isEmpty(subOperator) && !(shared == null || !shared);
    }

    /**
     * 消息处理失败回调
     */
    private void reportFailure(final String resMessage, String subKey, String subOperator,
                               String syncCode) {
        // Failure callbacks made through this path carry -1 as the numeric value and are subject
        // to the once-only rule below.
        reportFailureOnce(resMessage, subKey, subOperator, syncCode, -1L);
    }

    private void reportFailureOnce(final String resMessage, String subKey, String subOperator, String syncCode, long lMinValue) {
        // 仅在尚未上报过结果时触发失败回调
        if (resultReported == false) {
            reportSyncResult(resMessage, subKey, subOperator, syncCode, lMinValue);
        }
    }
}
