/*
 * Creates the adapter service singleton on the calling thread, then submits a background task
 * through SyncExecuteTask. The task initializes LongLinkEventHandle only when the current link
 * implementation reports LinkType.MMTP; for any other link type it logs and returns.
 */
package com.alipay.mobile.rome.syncservice.control;

import com.alipay.mobile.rome.syncadapter.api.AmnetAdapterService;
import com.alipay.mobile.rome.syncsdk.connection.LinkManager;
import com.alipay.mobile.rome.syncsdk.connection.LinkType;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.util.SyncExecuteTask;
import com.alipay.mobile.rome.syncservice.event.LongLinkEventHandle;

import app.scanner.StringTable;

public class ReflectInvoke {
    public static void init() {
        AmnetAdapterService.getInstance();
        LogUtils.i(StringTable.get(23942), StringTable.get(23943));
        SyncExecuteTask.submit(new Runnable() {
            @Override
            public final void run() {
                LogUtils.i(StringTable.get(73045), StringTable.get(73046));
                if (LinkManager.getImpl().getLinkType() != LinkType.MMTP) {
                    return;
                }
                LongLinkEventHandle.getInstance().init();
            }
        });
    }
}
