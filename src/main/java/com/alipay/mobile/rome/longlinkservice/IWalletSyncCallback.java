package com.alipay.mobile.rome.longlinkservice;

/**
 * A biz callback registered through ILongLinkSyncService.registerBizCallback.
 */
public interface IWalletSyncCallback extends ISyncCallback {
}
