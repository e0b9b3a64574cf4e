package com.alipay.mobile.rome.longlinkservice;

/**
 * The sync service as the framework registers it (LongLinkSyncServiceImpl); callers reach it by
 * this type.
 */
public abstract class LongLinkSyncService implements ILongLinkSyncService {
}
