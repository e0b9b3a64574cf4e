package com.alipay.mobile.rome.syncservice.dao;

import com.alipay.mobile.rome.syncservice.sync.model.SyncMsgDbModel;

/**
 * Flags of a stored message that let it pass the sync-key checks.
 */
public final class SyncFlags {
    /** Delivered without regard to its sequence. */
    public static boolean isFlagged(SyncMsgDbModel model) { return model.deliverWithNoSeq; }

    /** Stored even when its key is not above the one held. */
    public static boolean isForced(SyncMsgDbModel model) { return model.deliverWithNoSeq; }
}
