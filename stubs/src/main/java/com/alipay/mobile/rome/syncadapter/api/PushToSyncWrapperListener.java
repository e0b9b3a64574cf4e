// Stand-in for the push process's listener type: told of a message the push channel hands to sync.
package com.alipay.mobile.rome.syncadapter.api;

public interface PushToSyncWrapperListener {
    void onMsgReceived(String action, String id, String data);
}
