/*
 * Runs a fixed pipeline for each downstream sync request. The payload is decoded and the decoded
 * object is processed. An upload model is then built and stamped with the request id and payload
 * length. The model is handled next and given the request's data source and extra, and its message
 * ids go to topic handling. Subclasses supply each step and must accept a null decoded object or a
 * null model.
 */
package com.alipay.mobile.rome.syncservice.handler;

import android.content.Context;

import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncservice.model.DownstreamDataRequest;
import com.alipay.mobile.rome.syncservice.model.SyncUploadRequest;

import java.util.List;

public abstract class BaseSyncHandler<T> {

    final String tag = getClass().getSimpleName();
    final Context context = AppContextHelper.getApplicationContext();

    BaseSyncHandler() {
    }

    /**
     * 处理同步请求数据
     * @param request 请求数据
     */
    public void handleRequest(DownstreamDataRequest request) {
        if (request == null) {
            return;
        }

        byte[] payload = request.getPayload();
        T decoded = decode(payload);
        process(decoded);

        SyncUploadRequest model = buildModel(decoded);
        if (model != null) {
            model.requestId = request.requestId;
        }
        // offset becomes the payload's byte count, so a 120-byte payload gives 120; nothing is set
        // when either the model or the payload is null.
        setPayloadSize(model, payload);

        // handleModel and applyDataSource are called even when buildModel returned null, so
        // implementations check for null themselves.
        handleModel(model);
        applyDataSource(model, request.getDataSource(), request.getExtra());
        if (model != null) {
            handleTopics(model.msgIds);
        }
    }

    protected abstract T decode(byte[] payload);
    protected abstract void process(T pojo);
    protected abstract SyncUploadRequest buildModel(T pojo);
    protected abstract void handleModel(SyncUploadRequest model);
    protected abstract void handleTopics(List<String> messageIds);
    protected abstract void applyDataSource(SyncUploadRequest model, DownstreamDataRequest.DataSource dataSource, String ip);

    private static void setPayloadSize(SyncUploadRequest model, byte[] payload) {
        if (model != null && payload != null) {
            model.offset = payload.length;
        }
    }

    /**
     * Stays 0 unless a subclass constructor assigns it.
     */
    int opCode;

}
