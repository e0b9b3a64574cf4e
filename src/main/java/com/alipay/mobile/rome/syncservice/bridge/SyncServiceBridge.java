/*
 * Bridges a long-link sync service and local key-value storage. registerCallbacks stores the given
 * service and registers one ServiceCallback for each of four business names from the string table.
 * Incoming messages go from ServiceCallback.onReceiveMessage to handleMessage, which parses a JSON
 * array, decodes matching Base64 protobuf entries and saves their version data through
 * storeStatInfo before it acknowledges receipt. reportBizRequests reads saved versions back and
 * reports them to the service, choosing the keys by packet type and only when a dynamic config
 * switch is on. Both paths share the service field, which falls back to the MPaaS implementation
 * when none was registered.
 */
package com.alipay.mobile.rome.syncservice.bridge;

import android.util.Base64;

import com.alipay.mobile.rome.longlinkservice.ILongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.IWalletSyncCallback;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.rome.syncsdk.SyncConfigStrategy;
import com.alipay.mobile.rome.syncsdk.store.SyncCommonStorage;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.dao.AccountIdProvider;
import com.alipay.mobile.rome.syncservice.service.MPaaSLongLinkSyncServiceImpl;
import com.alipay.mobilesync.core.model.syncself.SyncSelfPayload;
import com.alipay.mobilesync.core.model.syncself.SyncSelfStatInfo;

import app.scanner.StringTable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SyncService 业务回调的桥接类
 * 
 */
public final class SyncServiceBridge {

    /**
     * Holder idiom: the JVM initializes this nested class only on the first getInstance call, so
     * the single instance is created lazily and class initialization makes the creation
     * thread-safe without explicit locking.
     */
    private static final class InstanceHolder {
        static final SyncServiceBridge instance = new SyncServiceBridge();
    }

    public static SyncServiceBridge getInstance() {
        return InstanceHolder.instance;
    }

    private ILongLinkSyncService service;
    
    /**
     * Falls back to MPaaSLongLinkSyncServiceImpl.getInstance() when registerCallbacks has not yet
     * supplied a service, and keeps that instance for later calls.
     */
    private ILongLinkSyncService getService(){
    	if (null == service){
    		service = MPaaSLongLinkSyncServiceImpl.getInstance();
    	}
    	return service;
    }

    /**
     * Overwrites any earlier service, so every later getService call uses this one. Each
     * ServiceCallback keeps its own business name, which is only used to log a null message.
     */
    public final void registerCallbacks(ILongLinkSyncService syncService) {
    	service = syncService;
        String bizName = StringTable.get(40688);
        syncService.registerBizCallback(bizName, new ServiceCallback(bizName));
        bizName = StringTable.get(40689);
        syncService.registerBizCallback(bizName, new ServiceCallback(bizName));
        bizName = StringTable.get(40690);
        syncService.registerBizCallback(bizName, new ServiceCallback(bizName));
        bizName = StringTable.get(40691);
        syncService.registerBizCallback(bizName, new ServiceCallback(bizName));
    }

    public final void reportBizRequests(String packetType) {
        // With the dynamic business-config switch off, nothing is reported and only a debug line
        // is logged.
        if (!SyncConfigStrategy.isDynamicBizConfigSwitchOpened()) {
            LogUtils.d(StringTable.get(40692), StringTable.get(40693));
            return;
        }
        if (StringTable.get(40694).equals(packetType)) {
            final String[] bizNames = {StringTable.get(40695), StringTable.get(40696)};
            final String fixedUserId = AccountIdProvider.getUserId();
            // For each of the two prefixes, the stored value is read from a per-user key of the
            // form userId + separator + prefix + suffix, the same shape storeStatInfo writes for
            // user-scoped types. The reported key leaves out the user part.
            for (String bizNamePrefix : bizNames) {
                final String key = bizNamePrefix + StringTable.get(40697);
                String resolvedKey = fixedUserId + StringTable.get(40698) + key;
                getService().reportBizRequest(bizNamePrefix, key, SyncCommonStorage.getString(resolvedKey),
                        System.currentTimeMillis());
            }

            // The third value comes from an unscoped key, like the shared-key branch of
            // storeStatInfo.
            final String storageKey = StringTable.get(40699);
            getService().reportBizRequest(StringTable.get(40700), storageKey,
                    SyncCommonStorage.getString(storageKey), System.currentTimeMillis());
        } else if (StringTable.get(40701).equals(packetType)) {
            final String storageKey = StringTable.get(40702);
            getService().reportBizRequest(StringTable.get(40703), storageKey,
                    SyncCommonStorage.getString(storageKey), System.currentTimeMillis());
        }
    }

    private void handleMessage(SyncMessage message) {
        final String tag = StringTable.get(40679);
        try {
            // msgData must be a JSON array. If parsing fails, the outer catch logs the error and
            // reportMsgReceived is skipped.
            JSONArray infoArray = new JSONArray(message.msgData);
            for (int i = 0; i < infoArray.length(); i++) {
                // The try is per element, so a malformed entry or bad Base64 skips only that
                // element and the rest are still processed.
                try {
                    JSONObject jsonObject = infoArray.getJSONObject(i);
                    String target = jsonObject.optString(StringTable.get(40681));
                    if (StringTable.get(40680).equals(target)) {
                        String payload = jsonObject.getString(StringTable.get(40682));
                        SyncSelfPayload protoPayload =
                                AccountIdProvider.parseProto(Base64.decode(payload,Base64.DEFAULT), SyncSelfPayload.class);
                        // Only payloads whose action is 1 update stored version info. Any other
                        // action is ignored.
                        if (null != protoPayload && 1 == protoPayload.action.intValue()) {
                            storeStatInfo(message.userId, message.biz, protoPayload.stat_info);
                        }
                    }
                } catch (Throwable t1) {
                    LogUtils.e(tag, StringTable.get(40683).concat(String.valueOf(t1)));
                }
            }
            // Receipt is reported once all elements have been tried, even if some of them failed.
            getService().reportMsgReceived(message);
        } catch (Throwable t2) {
            LogUtils.e(tag, StringTable.get(40684).concat(String.valueOf(t2)));
        }
    }

    private static void storeStatInfo(String userId, String bizType, SyncSelfStatInfo statInfo) {
        if (null == statInfo) {
            return;
        }
        // For two business types the key is prefixed with the user id, so each account keeps its
        // own version. Other types write one key shared across users.
        if (StringTable.get(40685).equals(bizType) || StringTable.get(40686).equals(bizType)) {
            String resolvedKey = userId + StringTable.get(40687) + statInfo.key;
            SyncCommonStorage.putString(resolvedKey, statInfo.version);
        } else {
            SyncCommonStorage.putString(statInfo.key, statInfo.version);
        }
    }

    private SyncServiceBridge() {
    }

    private final class ServiceCallback implements IWalletSyncCallback {
        private final String bizName;

        ServiceCallback(String bizName) {
            this.bizName = bizName;
        }

        /**
         * Commands are ignored. Only messages are acted on.
         */
        @Override
        public final void onReceiveCommand(SyncCommand syncCommand) {
        }

        @Override
        public final void onReceiveMessage(SyncMessage message) {
            // A null message is logged with this callback's business name and then dropped.
            if (message == null) {
                String string = StringTable.get(89175) + bizName;
                LogUtils.d(StringTable.get(89176), string);
                return;
            }
            handleMessage(message);
        }
    }
}
