/*
 * Holds one batch of stored sync messages together with its size and last id. Its valid flag is
 * worked out once, in the constructor.
 */
package com.alipay.mobile.rome.syncservice.model;

import com.alipay.mobile.rome.syncservice.sync.model.SyncMsgDbModel;

import app.scanner.StringTable;

import java.util.List;

public final class SyncBatch {

    public final List<SyncMsgDbModel> messages;
    public boolean valid = false;
    public String tag = null;
    public Integer batchSize;
    public Long lastId;
    public String bucketBiz;
    public boolean finished = false;
    public String label = StringTable.get(92685);

    public SyncBatch(Integer batchSize, Long lastId, List<SyncMsgDbModel> messages) {
        this.batchSize = batchSize;
        this.lastId = lastId;
        this.messages = messages;
        // Both values must be non-null before unboxing, and both positive. For example, batchSize
        // 20 with lastId 0 gives false, and batchSize null gives false without throwing.
        this.valid = batchSize != null && lastId != null && batchSize > 0 && lastId > 0L;
    }
}
