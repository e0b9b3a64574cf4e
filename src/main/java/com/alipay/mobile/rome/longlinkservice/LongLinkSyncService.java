package com.alipay.mobile.rome.longlinkservice;

import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * The sync service as the framework registers it (LongLinkSyncServiceImpl); callers reach it by
 * this type.
 */
public abstract class LongLinkSyncService extends ExternalService implements ILongLinkSyncService {
}
