package com.alipay.mobile.rome.longlinkservice;

/**
 * Response handler of sendSyncMsgWithResponse.
 */
public interface ISyncUpResp<K> {
}
