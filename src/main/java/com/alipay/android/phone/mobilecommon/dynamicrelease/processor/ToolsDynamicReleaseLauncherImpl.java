/*
 * Handles dynamic-release requests in three steps. start reads request options from a Bundle,
 * waits the strategy delay for the start timing, then builds a RequestInfo and issues the RPC
 * through the inherited rpcRequest. When the RPC answer arrives, processRpcResult passes it to
 * DynamicReleaseCenterOperator on the serial executor. The RequestInfo stays in the shared
 * requestInfoMap only while that processing runs, so cancelDownload can find it by token only
 * during that window. RPC limits are forwarded to a processor reached through a process service
 * connection that is requested and then released.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseBehaveLogger;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.process.ProcessServiceConnection;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseCallback;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.assist.MonitorCoverage;
import com.alipay.android.phone.mobilecommon.dynamicrelease.strategy.StartTiming;
import com.alipay.android.phone.mobilecommon.dynamicrelease.strategy.StrategyFactory;
import com.alipay.android.phone.mobilecommon.dynamicrelease.utils.NetUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobileappcommon.biz.rpc.dynamic.WireLiteWrapper;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceResult;

import app.scanner.M;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ToolsDynamicReleaseLauncherImpl extends DynamicReleaseLauncher {

    public ToolsDynamicReleaseLauncherImpl(Context context) {
        super(context);
    }

    @Override
    public void processRpcResult(final DynamicReleaseLauncher.RequestInfo requestInfo, final UnionResourceResult rpcResult,
            final IDynamicReleaseCallback callback) {
        // Processing happens on the executor's serial queue under a fixed name, not on the calling
        // thread.
        AsyncTaskExecutor.getInstance().executeSerially(new Runnable() {
            @Override
            public void run() {
                recordWiFiIntervalTime();

                // The callback is attached before the entry is registered, so anything reading the
                // map sees a complete request.
                requestInfo.callback = callback;
                // The entry exists only between this put and the remove below, so cancelDownload
                // with this token returns false before and after processing.
                ToolsDynamicReleaseLauncherImpl.this.requestInfoMap.put(requestInfo.token, requestInfo);
                boolean result = DynamicReleaseCenterOperator.getInstance(mContext).processDynamicReleaseResult(requestInfo,
                        WireLiteWrapper.toDynamicResourceResult(rpcResult));
                ToolsDynamicReleaseLauncherImpl.this.requestInfoMap.remove(requestInfo.token);

                // A false result from the operator is written as a failed coverage entry; success
                // writes nothing here.
                if (!result) {
                    MonitorCoverage.writeLog(ToolsDynamicReleaseLauncherImpl.this.mContext, false);
                }
            }
        }, M.b(113922));
    }

    /**
     * Only on Wi-Fi, stores the milliseconds since the last Wi-Fi stamp and then stamps the
     * current time. If no stamp exists, the interval is measured from a second stored time
     * instead; if that is also absent, the stored interval equals the current epoch time. Example:
     * stamp 1000 and now 61000 store an interval of 60000.
     */
    private void recordWiFiIntervalTime() {
        if (NetUtil.NetLevel.LEVEL_WIFI.getDesc().equals(NetUtil.getNetworkType(mContext))) {
            final SharedPreferences sp = mContext.getSharedPreferences(M.b(113917), Context.MODE_PRIVATE);
            long last = sp.getLong(M.b(113918), 0l);
            if (last != 0l) {
                sp.edit().putLong(M.b(113919), (System.currentTimeMillis() - last)).apply();
            } else {
                last = sp.getLong(M.b(113920), 0l);
                sp.edit().putLong(M.b(113919), (System.currentTimeMillis() - last)).apply();
            }
            // The new stamp is written with commit, which is synchronous, while the interval
            // values above use apply.
            sp.edit().putLong(M.b(113918), System.currentTimeMillis()).commit();
        }
    }

    @Override
    public boolean cancelDownload(int uniqueId) {
        // uniqueId must be the token that processRpcResult used as the map key.
        final RequestInfo requestInfo = requestInfoMap.get(uniqueId);
        if (null != requestInfo) {
            try {
                requestInfo.cancelRequest();
            } catch (Throwable e) {
                TraceLogger.e(M.b(113921), e);
            }
            // Returns true whenever a matching request was found, even if cancelRequest threw.
            return true;
        }
        return false;
    }

    @Override
    public void processRpcLimit(long allowTime) throws RemoteException {
        // The connection is released in finally, so it is returned even when the remote call
        // throws; the RemoteException still reaches the caller.
        ProcessServiceConnection processServiceConnection = ProcessServiceConnection.request(mContext);
        try {
            processServiceConnection.getDynamicReleaseProcessor().processRpcLimit(allowTime);
        } finally {
            ProcessServiceConnection.release(mContext, processServiceConnection);
        }
    }

    @Override
    public void start(final Bundle params, final int token, final IDynamicReleaseCallback callback) {
        // A missing timing defaults to WHEN_UNKNOW, the string values default to null, and resIds
        // may be null.
        final int when = params.getInt(M.b(113923), StartTiming.WHEN_UNKNOW.getValue());
        final List<String> resIds = params.getStringArrayList(M.b(113924));
        final String clientPosition = params.getString(M.b(113925), null);
        final String trigger = params.getString(M.b(113926), null);
        final String userId = params.getString(M.b(113927), null);

        LoggerFactory.getTraceLogger().warn(M.b(113933),
                M.b(113928) + when + M.b(113929) + StringUtil.collection2String(resIds) + M.b(113930) + token + M.b(113931) + callback
                + M.b(113932) + clientPosition);
        // This is shared static state, so the most recent start sets the timing that later
        // behaviour logs see.
        DynamicReleaseBehaveLogger.when = when;

        // The name, a prefix plus the timing, labels both the scheduled task and the serial queue
        // entry below.
        String name = M.b(113934) + when;
        // The delay comes from the strategy for this timing and is in seconds.
        long delayInSecond = StrategyFactory.getInstance(mContext).getDelay(when);
        // this trigger skips the strategy delay
        if (M.b(113935).equalsIgnoreCase(trigger)) {
            delayInSecond = 0;
        }
        AsyncTaskExecutor.getInstance().schedule(new Runnable() {

            @Override
            public void run() {
                final Runnable task = new Runnable() {

                    @Override
                    public void run() {
                        RequestInfo requestInfo = new RequestInfo();
                        requestInfo.when = when;
                        requestInfo.trigger = trigger;
                        // Types are resolved when the task runs, not when start is called, so a
                        // strategy change during the delay is picked up.
                        requestInfo.types = StrategyFactory.getInstance(mContext).getTypes(when);
                        requestInfo.resIds = resIds;
                        requestInfo.token = token;
                        requestInfo.clientPosition = clientPosition;

                        DynamicReleaseLauncher.RuntimeInfo runtimeInfo = new DynamicReleaseLauncher.RuntimeInfo(LoggerFactory.getLogContext());
                        // The userId from params is used only as a fallback when the log context
                        // has no user id.
                        if (TextUtils.isEmpty(runtimeInfo.getUserId())) {
                            runtimeInfo.setUserId(userId);
                        }
                        rpcRequest(runtimeInfo, mRpcFactory, requestInfo, callback);
                    }
                };
                // A params flag, true when absent, decides whether the request is queued serially
                // under the task name or run directly on the thread that runs this scheduled task.
                if (params.getBoolean(M.b(109740), true)) {
                    AsyncTaskExecutor.getInstance().executeSerially(task, M.b(109741) + name);
                } else {
                    task.run();
                }
            }
        }, name, delayInSecond, TimeUnit.SECONDS);

    }

}
