package com.alipay.mobile.rome.syncservice.up;

import com.alipay.mobile.rome.longlinkservice.ISyncUpResp;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncUpMessage;

/**
 * An upstream message with how its sender is told of the result.
 */
final class SyncUpInfoWrapper {
    final SyncUpMessage syncUpMessage;
    final SyncUplinkCallbackType callbackType;
    final ISyncUpResp<?> syncUpResp;

    SyncUpInfoWrapper(SyncUpMessage syncUpMessage, SyncUplinkCallbackType callbackType, ISyncUpResp<?> syncUpResp) {
        this.syncUpMessage = syncUpMessage;
        this.callbackType = callbackType;
        this.syncUpResp = syncUpResp;
    }
}
