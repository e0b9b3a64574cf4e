/*
 * Handles one received SyncPayload through three static methods that keep no state of their own.
 * handleSyncData passes non-empty data to BizDataProcessor and turns any exception into an ERROR
 * result. updateSyncSeq stops the per-user stored sequence from moving backwards. handleSyncUp
 * asks SyncDispatcher to dispatch the payload's biz.
 */
package com.mpaas.mobile.rome.syncservice.sync.handler;

import android.text.TextUtils;

import com.mpaas.mobile.rome.syncsdk.util.SyncLogger;
import com.mpaas.mobile.rome.syncservice.model.ResultCodeEnum;
import com.mpaas.mobile.rome.syncservice.model.SyncResult;
import com.mpaas.mobile.rome.syncservice.sync.SyncStore;
import com.mpaas.mobile.rome.syncservice.sync.data.SyncPayload;
import com.mpaas.mobile.rome.syncservice.sync.dispatch.SyncDispatcher;
import com.mpaas.mobile.rome.syncservice.sync.process.biz.BizDataProcessor;
import com.mpaas.mobile.rome.syncservice.util.SyncContext;

import app.scanner.M;

/**
 * 同步数据处理器。
 *
 * <p>负责通用的数据接收处理能力，分发到对应业务的处理器执行，
 * 并维护本地同步序号。
 */
public class SyncDataHandler {

    private static final String logTag = null;

    static {
        M.a(SyncDataHandler.class, 1669);
    }

    /**
     * 将同步数据分发到对应处理器。
     *
     * @param data 同步数据
     * @return 同步结果
     */
    public static SyncResult handleSyncData(SyncPayload data) {
        if (data == null) {
            return new SyncResult(ResultCodeEnum.ERROR);
        }
        // The caller's payload is changed in place, so its retry count starts again from 0.
        data.retryCount = 0;
        SyncLogger.info(logTag,
                M.b(47147) + data.biz + M.b(47148) + data.idSuffix);
        SyncResult syncResult;
        try {
            // A payload with null or empty msgData counts as SUCCESS without reaching a processor.
            if (hasText(data.msgData)) {
                syncResult = dispatchToProcessor(data);
                if (syncResult.getResultCode() == ResultCodeEnum.ERROR) {
                    SyncLogger.error(logTag,
                            M.b(47149) + ResultCodeEnum.ERROR);
                }
            } else {
                SyncLogger.info(logTag, M.b(47150));
                syncResult = new SyncResult(ResultCodeEnum.SUCCESS);
            }
            return syncResult;
        } catch (Exception ex) {
            SyncLogger.error(logTag,
                    M.b(47151) + ex + M.b(47152));
            // The exception's text becomes the result message, so callers get an ERROR result
            // instead of a thrown exception.
            return new SyncResult(ResultCodeEnum.ERROR, String.valueOf(ex));
        }
    }

    /**
     * 更新本地同步序列号，仅当新序列号大于当前值时才保存。
     *
     * @param data 同步数据
     */
    public static void updateSyncSeq(SyncPayload data) {
        // 获取本地已保存的同步序号
        long biz_id = SyncStore.getInstance().getLongForUser(data.biz, data.userId);
        // 本次同步序号大于本地保存的序号时才更新
        if (Long.parseLong(data.idSuffix) > biz_id) {
            // For example, with 10 stored, an idSuffix of "12" saves 12 and "9" leaves 10. A null
            // or non-numeric idSuffix throws NumberFormatException, which this method does not
            // catch.
            SyncStore.getInstance().saveLong(data.biz,
                    Long.parseLong(data.idSuffix), data.userId);
        }
    }

    /**
     * 数据内容非空时触发对应业务的分发。
     *
     * @param data 同步数据
     */
    public static void handleSyncUp(SyncPayload data) {
        // data must be non-null, and dispatch happens only when msgData has text.
        boolean hasBiz = hasText(data.msgData);
        if (hasBiz) {
            SyncDispatcher.dispatchBiz(data.biz);
        }
    }

    /**
     * 获取业务处理器并执行数据分发。
     *
     * @param data 同步载荷
     * @return 业务处理结果
     */
    private static SyncResult dispatchToProcessor(SyncPayload data) {
        BizDataProcessor processor = BizDataProcessor.getInstance(
                SyncContext.getContext());
        SyncResult syncResult = processor.findById(data);
        return syncResult;
    }

    /**
     * 判断字符串是否非空非null。
     *
     * @param value 待判断字符串
     * @return true表示有文本
     */
    private static boolean hasText(String value) {
        return !TextUtils.isEmpty(value);
    }
}
