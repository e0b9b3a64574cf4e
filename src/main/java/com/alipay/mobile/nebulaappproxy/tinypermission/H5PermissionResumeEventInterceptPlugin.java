/*
 * Queues Runnable tasks per app id. It runs them when that app's page raises one matched action,
 * and drops them all when another matched action arrives. addPendingTask appends under an atomic
 * map update. The run path removes the list before iterating, so each task in a removed list runs
 * at most once. Events always continue to the superclass afterwards.
 */
package com.alipay.mobile.nebulaappproxy.tinypermission;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Log;

import app.scanner.StringTable;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds tasks per app id and runs them when the matching event arrives.
 */
@MpaasClassInfo(BundleName = "android-phone-wallet-nebulaappproxy", ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-nebulaappproxy")
public class H5PermissionResumeEventInterceptPlugin extends H5SimplePlugin {

    /**
     * Concurrent map from app id to its queued tasks; a missing key means nothing is pending.
     */
    private Map<String, List<Runnable>> pendingTasks = new ConcurrentHashMap<>();

    public H5PermissionResumeEventInterceptPlugin() {

    }

    @Override
    public void onInitialize(H5CoreNode coreNode) {
        super.onInitialize(coreNode);
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.addAction(StringTable.get(71515));
        filter.addAction(StringTable.get(71516));
        filter.addAction(StringTable.get(71517));
    }

    @Override public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        if (event != null) {
            final String action = event.getAction();
            if (TextUtils.equals(action, StringTable.get(71510))) {
                if (event.getH5page() != null && event.getH5page().getPageData() != null) {
                    final String appId = event.getH5page().getPageData().getAppId();
                    // Removing rather than reading means a task added after this removal goes into
                    // a fresh list and waits for the next trigger.
                    List<Runnable> list = pendingTasks.remove(appId);

                    if (list != null) {
                        for (final Runnable runnable : list) {
                            String tips = StringTable.get(71511) + appId + StringTable.get(71512) + runnable;
                            H5Log.d(StringTable.get(71513), tips);
                            // Tasks run synchronously on the thread delivering the event, in
                            // insertion order. An exception from one task stops the rest of the
                            // removed list, which is already gone from the map.
                            runnable.run();
                        }
                    }
                }
            } else if (TextUtils.equals(action, StringTable.get(71514))) {
                if (event.getH5page() != null && event.getH5page().getPageData() != null) {
                    String appId = event.getH5page().getPageData().getAppId();
                    removeAll(appId);
                }
            }
        }
        return super.interceptEvent(event, context);
    }

    public void addPendingTask(String appId, Runnable runnable) {
        String tips = StringTable.get(71508) + appId;
        H5Log.d(StringTable.get(71509), tips);

        // compute makes create-or-append one atomic step per key, so two concurrent adds for a new
        // app id cannot lose a task.
        pendingTasks.compute(appId, (key, list) -> {
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
            }
            list.add(runnable);
            return list;
        });
    }

    public void removeAll(String appId) {
        pendingTasks.remove(appId);
        String tips = StringTable.get(71518) + appId;
        H5Log.d(StringTable.get(71519), tips);
    }

}
