/*
 * A push listener that checks the operation name. For one name it hands the id and body to
 * DownstreamDispatcher.handlePush on the receive executor. A second name is only logged, and any
 * other name is logged as an error. Anything thrown while dispatching or submitting is caught and
 * logged.
 */
package com.alipay.mobile.rome.syncservice.event;

import android.text.TextUtils;

import com.alipay.mobile.rome.syncadapter.api.PushToSyncWrapperListener;
import com.alipay.mobile.rome.syncsdk.executor.SyncExecutors;
import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.sync2.downstream.DownstreamDispatcher;

import app.scanner.M;

public class PushNotifySyncEvent implements PushToSyncWrapperListener {

    @Override
    public void onMsgReceived(String opName, String id, String body) {
        try {
            if (TextUtils.equals(opName, M.b(29819))) {
                LogUtils.i(M.b(29820), M.b(29821).concat(String.valueOf(id)));
                // The lock covers only the submission; handlePush runs later on the executor
                // thread, outside this lock.
                synchronized (this) {
                    SyncExecutors.getImpl().getReceiveExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            DownstreamDispatcher dispatcher = DownstreamDispatcher.getInstance();
                            AppContextHelper.getApplicationContext();
                            dispatcher.handlePush(id, body);
                        }
                    });
                }
            } else if (TextUtils.equals(opName, M.b(29822))) {
                LogUtils.i(M.b(29823), M.b(29824).concat(String.valueOf(id)));
            } else {
                LogUtils.e(M.b(29825), M.b(29826).concat(String.valueOf(opName)));
            }
        } catch (Throwable throwable) {
            LogUtils.e(M.b(29827), M.b(29828).concat(String.valueOf(throwable)));
        }
    }
}
