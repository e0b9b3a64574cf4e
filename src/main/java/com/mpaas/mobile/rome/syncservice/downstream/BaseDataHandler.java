/*
 * Template for downstream handlers: handleRequest parses the raw bytes into a payload and then
 * calls the subclass hooks in a fixed order. Each handler's context and log tag are set when it is
 * constructed.
 */
package com.mpaas.mobile.rome.syncservice.downstream;

import android.content.Context;

import com.mpaas.mobile.rome.syncservice.model.DownstreamDataRequest;
import com.mpaas.mobile.rome.syncservice.model.SyncRequest;
import com.mpaas.mobile.rome.syncservice.util.SyncContext;

public abstract class BaseDataHandler<T> {
    protected Context context;
    protected int protocolVersion;
    protected String tag;

    protected abstract SyncRequest convertToModel(T payload);

    protected abstract void dispatchModel(SyncRequest syncRequest);

    protected abstract T parsePayload(byte[] data);

    protected abstract void processData(T payload);

    protected abstract void storeModel(SyncRequest syncRequest, DownstreamDataRequest.DataSource dataSource);

    protected BaseDataHandler() {
        this.context = SyncContext.getContext();
        // getClass gives the concrete subclass, so each handler logs under its own simple name.
        this.tag = getClass().getSimpleName();
    }

    public void handleRequest(DownstreamDataRequest downstreamDataRequest) {
        // A null request is ignored, and none of the hooks run.
        if (downstreamDataRequest == null) {
            return;
        }
        T payload = parsePayload(downstreamDataRequest.getData());
        processData(payload);
        SyncRequest model = convertToModel(payload);
        dispatchModel(model);
        storeModel(model, downstreamDataRequest.getDataSource());
    }
}
