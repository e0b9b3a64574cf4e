/*
 * A BroadcastReceiver that logs each intent's action and submits the intent to SyncExecuteTask
 * instead of handling it inline. The submitted runnable compares the action with a fixed set of
 * strings and routes it to a config update or to a LongLinkEventHandle method. Any failure during
 * dispatch is sent to diagnostics, sent through send4001, and logged.
 */
package com.alipay.mobile.rome.syncservice.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.mobile.rome.syncsdk.diagnose.SyncFastDiagnose;
import com.alipay.mobile.rome.syncsdk.util.EnvConfigHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.util.SyncExecuteTask;
import com.alipay.mobile.rome.syncservice.sync2.LinkSyncManager2;

import app.scanner.M;

public class LongLinkEventReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Logging is wrapped so that a null intent or a logging failure cannot stop the
        // submission; the runnable then handles a null intent by returning.
        try {
            String action = intent.getAction();
            LogUtils.i(M.b(6407), M.b(6408) + action + M.b(6409));
        } catch (Throwable exception) {
        }
        SyncExecuteTask.submit(new BroadcastEventRunnable(intent));
    }

    private static class BroadcastEventRunnable implements Runnable {
        private final Intent intent;

        public BroadcastEventRunnable(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            String marker = M.b(86581);
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            String suffix = M.b(86583);
            String tag = M.b(86584);
            LogUtils.i(tag, M.b(86582) + action + suffix);
            try {
                // The actions are checked in order and only the first match runs; an unmatched
                // action is only logged.
                if (M.b(86585).equals(action)) {
                    EnvConfigHelper.updateSyncConfigService();
                } else if (M.b(86586).equals(action)) {
                    LongLinkEventHandle.getInstance().login(intent);
                } else if (M.b(86587).equals(action)) {
                    LongLinkEventHandle.getInstance().clearAccount(intent);
                } else if (M.b(86588).equals(action)) {
                    LongLinkEventHandle.getInstance().logout(intent);
                } else if (M.b(86589).equals(action)) {
                    // Only the gesture action records its own diagnostic here before delegating.
                    SyncFastDiagnose.doMonitor(marker, M.b(86590), null);
                    LongLinkEventHandle.getInstance().gestureSuccess(intent);
                } else if (M.b(86591).equals(action)) {
                    LongLinkEventHandle.getInstance().frameworkActivityUserleavehint();
                } else if (M.b(86592).equals(action)) {
                    LongLinkEventHandle.getInstance().appBackToForeground();
                } else if (M.b(86593).equals(action)) {
                    LongLinkEventHandle.getInstance().uplinkData(intent);
                } else if (TextUtils.equals(M.b(86594), action)) {
                    LongLinkEventHandle.getInstance().forceLogout(intent);
                }
            } catch (Throwable exp) {
                String monitorContent = String.valueOf(exp);
                String monitorQualifier = exp.getMessage();
                SyncFastDiagnose.doMonitor(marker, M.b(86595), null, monitorContent, monitorQualifier);
                LinkSyncManager2.getInstance().send4001(String.valueOf(exp), null, null, M.b(86596));
                LogUtils.e(tag, M.b(86597) + exp + suffix);
            }
        }
    }
}
