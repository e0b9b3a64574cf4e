/*
 * Takes one batch of resources from the sync center and carries it from splitting through to
 * processing. Items are split by status: status 0 counts as already downloaded, and every other
 * status is queued for download. The callback then gets onStart with every non-null item. All
 * items are written to the local database before any download starts, and a failed write ends the
 * batch with error -4. Pending items are downloaded using a delay and retry count from the
 * strategy factory, and the result is filtered by two id sets. Whatever remains of the fetched
 * list and the already-downloaded list goes to the center operator's processEntities.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.bundle;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseBehaveLogger;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseCallback;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.DynamicReleaseCenterOperator;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.IResOperator;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.RequestInfo;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.assist.ItemListHelper;
import com.alipay.android.phone.mobilecommon.dynamicrelease.storage.DynamicReleaseDatabaseHelper;
import com.alipay.android.phone.mobilecommon.dynamicrelease.strategy.StrategyFactory;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceInfo;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * BUNDLE资源操作器，如：添加到数据库，发送到下载队列
 */
public class BundleOperator implements IResOperator {

    /**
     * Reports an error code to the callback. A null callback is skipped, and any exception the
     * callback throws is logged and swallowed, so reporting never aborts the batch. Codes used
     * here are -4 for a database write failure, -5 when nothing needs downloading, and -9 after
     * the id checks flag fetched entries.
     */
    private void onFailed(IDynamicReleaseCallback callback, int errorCode, String errorMsg) {
        if (callback != null) {
            try {
                callback.onError(errorCode, errorMsg);
            } catch (Throwable throwable) {
                LoggerFactory.getTraceLogger().warn(StringTable.get(54315), throwable);
            }
        }
    }

    /**
     * 接收同步中心解析到的每块资源的信息，对逐个资源进行下载、处理
     * 先插入到本地数据库，再进行下载
     */
    @Override
    public void processResInfo(Context context, RequestInfo params,
                               DynamicResourceInfo resourceInfo, List<DynamicResourceItem> itemList) {
        // Only logs which process this runs in; neither branch changes what follows.
        if (LoggerFactory.getProcessInfo().isToolsProcess()) {
            TraceLogger.w(StringTable.get(54316), StringTable.get(54317));
        } else if (LoggerFactory.getProcessInfo().isMainProcess()) {
            TraceLogger.w(StringTable.get(54316), StringTable.get(54318));
        }
        // bizType and infoVersion are read once and stamped on every entity, stored row and behave
        // log written for this batch.
        String bizType = resourceInfo.bizType.name();
        String infoVersion = resourceInfo.version;
        final IDynamicReleaseCallback callback = params.callback;
        // 逐个资源进行拆分
        List<DynamicResourceItem> downloadItems = null;
        List<DynamicReleaseEntity> downloadedList = null;
        for (DynamicResourceItem item : itemList) {
            // Status 0 marks an item that needs no download, and it becomes an entity in
            // downloadedList right away; any other status goes to downloadItems. Both lists stay
            // null until their first item, so later checks test for null as well as for empty.
            // Example: statuses [0, 2, 0] give two already-downloaded entities and one item to
            // download.
            if (item.resStatus.intValue() == 0) {
                if (downloadedList == null) {
                    downloadedList = new ArrayList<DynamicReleaseEntity>();
                }
                downloadedList.add(new DynamicReleaseEntity(infoVersion, item));
            } else {
                if (downloadItems == null) {
                    downloadItems = new ArrayList<DynamicResourceItem>();
                }
                downloadItems.add(item);
            }
        }

        if (null != callback) {
            try {
                // onStart receives every non-null item, downloaded or not, as the full batch,
                // together with the already-downloaded subset, which may be null. A failure inside
                // the callback is only logged.
                List<DynamicReleaseEntity> entityList = new ArrayList<DynamicReleaseEntity>();
                for (final DynamicResourceItem item : itemList) {
                    if (item != null) {
                        entityList.add(new DynamicReleaseEntity(infoVersion, item));
                    }
                }
                callback.onStart(entityList, downloadedList);
            } catch (Throwable e) {
                TraceLogger.w(StringTable.get(54316), e);
            }
        }

        Throwable throwable = null;
        // 先存入本地数据库
        try {
            // The whole list, already-downloaded items included, is stored first; no download
            // starts unless this write succeeds.
            DynamicReleaseDatabaseHelper.getInstance(context).insertDynamicResourceItem(bizType, infoVersion, itemList);
        } catch (Throwable throwable1) {
            throwable = throwable1;
            TraceLogger.e(StringTable.get(54316), StringTable.get(54319) + StringUtil.collection2String(itemList) + StringTable.get(54320),
                    throwable);
        }
        // 插入到本地数据失败,直接返回
        if (throwable != null) {
            // On a failed write, each item gets its own behave log carrying its current status as
            // progress and the caught exception. The batch then stops with -4, so neither the
            // download nor processEntities runs.
            for (final DynamicResourceItem item : itemList) {
                String resId = item.resId;
                String resVersion = item.resVersion;
                int progress = item.resStatus;
                Map<String, String> ext = item.getLogParams();
                DynamicReleaseBehaveLogger.writeLog(bizType, resId, resVersion, progress, StringTable.get(54321), throwable, ext);
            }
            TraceLogger.w(StringTable.get(54316), throwable);
            onFailed(callback, -4, throwable.getMessage());
            return;
        }

        List<DynamicReleaseEntity> fetchedList;
        if (null != downloadItems && !downloadItems.isEmpty()) {
            // 进行下载
            long delayed = StrategyFactory.getInstance(context).getDownloadDelay(DynamicReleaseBehaveLogger.when);
            int maxRetry = StrategyFactory.getInstance(context).getMaxRetry(DynamicReleaseBehaveLogger.when);
            fetchedList = DynamicReleaseCenterOperator.getInstance(context).getResourceFetcher().downloadItems(resourceInfo, downloadItems, params, delayed, maxRetry, callback);
            // Both id sets are built by ItemListHelper from the pending items: downloadIds against
            // the already-downloaded list, and readyIds against the fetched list. Only their
            // membership relations are used below.
            Set<String> downloadIds = ItemListHelper.collect(downloadItems, downloadedList, true);
            TraceLogger.i(StringTable.get(54316), StringTable.get(54322) + StringUtil.collection2String(downloadIds));
            Set<String> readyIds = ItemListHelper.collect(downloadItems, fetchedList, false);
            TraceLogger.i(StringTable.get(54316), StringTable.get(54323) + StringUtil.collection2String(readyIds));
            boolean onLog = false;
            boolean onLoad = false;
            if (!readyIds.isEmpty()) {
                // 区分readyIds中属于和不属于downloadIds的项
                for (String readyId : readyIds) {
                    if (downloadIds.contains(readyId)) {
                        onLog = true;
                    } else {
                        onLoad = true;
                    }
                    if (onLog && onLoad) {
                        break;
                    }
                }
            }
            if (onLog || onLoad) {
                if (null == fetchedList || fetchedList.isEmpty()) {
                    TraceLogger.i(StringTable.get(54316), StringTable.get(54329));
                } else {
                    // 按对应标记从下载结果中移除相应的项
                    for (Iterator<DynamicReleaseEntity> iterator = fetchedList.iterator(); iterator.hasNext(); ) {
                        DynamicReleaseEntity downloadItem = iterator.next();
                        if (downloadIds.contains(downloadItem.resId)) {
                            if (onLog) {
                                TraceLogger.d(StringTable.get(54316), StringTable.get(54325) + downloadItem);
                                iterator.remove();
                                String resId = downloadItem.resId;
                                String resVersion = downloadItem.resVersion;
                                Map<String, String> ext = downloadItem.getLogParams();
                                DynamicReleaseBehaveLogger.writeLog(bizType, resId, resVersion, 1, StringTable.get(54326), ext);
                            }
                        } else {
                            if (onLoad) {
                                TraceLogger.d(StringTable.get(54316), StringTable.get(54327) + downloadItem);
                                iterator.remove();
                                String resId = downloadItem.resId;
                                String resVersion = downloadItem.resVersion;
                                Map<String, String> ext = downloadItem.getLogParams();
                                DynamicReleaseBehaveLogger.writeLog(bizType, resId, resVersion, 1, StringTable.get(54328), ext);
                            }
                        }
                    }
                }
                // Error -9 is reported whenever either flag was set, even if the fetched list was
                // already empty. Processing still continues below with whatever is left.
                onFailed(callback, -9, null);
            } else {
                TraceLogger.i(StringTable.get(54316), StringTable.get(54324));
            }
        } else {
            // With nothing to download the callback gets -5, but already-downloaded entities are
            // still handed on below.
            TraceLogger.i(StringTable.get(54316), StringTable.get(54330));
            onFailed(callback, -5, null);
            fetchedList = null;
        }

        // 获得最后需要处理的列表，交给外部进行处理
        if ((null == fetchedList || fetchedList.isEmpty()) && (null == downloadedList || downloadedList.isEmpty())) {
            TraceLogger.w(StringTable.get(54316), StringTable.get(54331));
            return;
        }
        DynamicReleaseCenterOperator.getInstance(context)
                .processEntities(bizType, infoVersion, params.token, fetchedList, downloadedList, null);
    }

}
