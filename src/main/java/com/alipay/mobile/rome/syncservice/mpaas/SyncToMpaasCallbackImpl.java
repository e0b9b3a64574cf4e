package com.alipay.mobile.rome.syncservice.mpaas;

/**
 * The callback the sync service registers with the mPaaS sync API.
 */
public class SyncToMpaasCallbackImpl {
}
