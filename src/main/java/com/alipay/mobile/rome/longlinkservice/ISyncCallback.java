package com.alipay.mobile.rome.longlinkservice;

import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

/**
 * Receives the sync messages and commands of a registered biz.
 */
public interface ISyncCallback {
    void onReceiveMessage(SyncMessage message);
    void onReceiveCommand(SyncCommand command);
}
