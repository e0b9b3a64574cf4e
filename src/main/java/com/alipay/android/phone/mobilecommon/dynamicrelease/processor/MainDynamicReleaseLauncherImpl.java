/*
 * Launches dynamic-release requests and routes their RPC results. start reads timing, resource
 * ids, client position and trigger from a Bundle, waits a per-timing delay in seconds, and then
 * serially builds a RequestInfo for rpcRequest. Results pass preCheckLegal before
 * processRpcResult. When a preference enables it and the request was not user-triggered, HOTPATCH
 * entries are split off and handled locally through DynamicReleaseCenterOperator. The rest are
 * serialized and sent to a requester service, whose connection is bound to the callback wrapper
 * when the service returns a positive id. processRpcLimit only delegates to the shared
 * DynamicReleaseContext.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.preference.PreferenceManager;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseBehaveLogger;
import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseContext;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseCallback;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseRequester;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.RequestServiceConnection;
import com.alipay.android.phone.mobilecommon.dynamicrelease.callback.DynamicReleaseCallbackWrapper;
import com.alipay.android.phone.mobilecommon.dynamicrelease.strategy.StartTiming;
import com.alipay.android.phone.mobilecommon.dynamicrelease.strategy.StrategyFactory;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobileappcommon.biz.rpc.dynamic.WireLiteWrapper;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceBizType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceInfo;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceResult;

import app.scanner.M;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MainDynamicReleaseLauncherImpl extends DynamicReleaseLauncher {

    public MainDynamicReleaseLauncherImpl(Context context) {
        super(context);
    }

    /**
     * The result is legal if at least one non-null entry has a non-empty item list or is marked
     * rollback. For [null, {no items, rollback=false}] no entry qualifies, so the callback fails
     * with code -3 and false is returned.
     */
    @Override
	protected boolean preCheckLegal(RequestInfo requestInfo,
			UnionResourceResult result, IDynamicReleaseCallback dynamicReleaseCallback) {
		boolean legal = false;
		for (UnionResourceInfo info : result.info) {
			if (info == null){ 
				continue; 
			} 
			if ((info.item == null || info.item.isEmpty())  
					&& !info.rollback) { 
				continue; 
			} 
			legal = true; 
			break; 
		}
		if (!legal) {
			LoggerFactory.getTraceLogger().warn(M.b(37713), M.b(37714));
			onFailed(dynamicReleaseCallback, -3, null);
			return false;
		}
		return true;
	}

	@Override
	public void processRpcResult(RequestInfo requestInfo,
			UnionResourceResult result, IDynamicReleaseCallback dynamicReleaseCallback) {
		// hotpatch entries are handled in this process unless the request was user-triggered
		if(checkIfHotPatchRpcProcessInMain() && requestInfo.when != StartTiming.WHEN_USER.getValue()){
			LoggerFactory.getTraceLogger().warn(M.b(37715), M.b(37716));
			// The copy is filtered down to HOTPATCH entries, and the original is then stripped of
			// them. For [BUNDLE, HOTPATCH], the HOTPATCH entry is processed here and only BUNDLE
			// goes on to the requester.
			UnionResourceResult hotpatchRpcResult = new UnionResourceResult(result);
			Iterator<UnionResourceInfo> mainIter = hotpatchRpcResult.info.iterator();
			// Removes through the iterator so the list can shrink during the loop without
			// ConcurrentModificationException.
			while (mainIter.hasNext()){
				UnionResourceInfo item = mainIter.next();
				if(item.bizType != UnionResourceBizType.HOTPATCH){
					mainIter.remove();
				}
			}
			if(hotpatchRpcResult.info.size() > 0 ){
				DynamicReleaseCenterOperator.getInstance(mContext).processDynamicReleaseResult(requestInfo,WireLiteWrapper.toDynamicResourceResult(hotpatchRpcResult));
			}
			mainIter = result.info.iterator();
			while (mainIter.hasNext()){
				UnionResourceInfo item = mainIter.next();
				if(item.bizType == UnionResourceBizType.HOTPATCH){
					mainIter.remove();
				}
			}
		}
		// If every entry was hotpatch and removed, no requester call is made and the callback is
		// not invoked from this method.
		if(result.info.size() > 0 ){
			processRpcResultWithTools(requestInfo,result,dynamicReleaseCallback);
		}
	}
	
	/**
	 * Returns true only when the default shared preference holds one specific string; when the key
	 * is unset, another default is read. A null context gives false.
	 */
	public boolean checkIfHotPatchRpcProcessInMain(){
		if(mContext == null){
			return false;
		}
		String hotPatchProcess = PreferenceManager.getDefaultSharedPreferences(mContext).getString(M.b(37707), M.b(37708));
		if(M.b(37709).equals(hotPatchProcess)){
			LoggerFactory.getTraceLogger().info(M.b(37710), M.b(37711));
			return true;
		}else{
			LoggerFactory.getTraceLogger().info(M.b(37710), M.b(37712));
			return false;
		}
	}
	
	private void processRpcResultWithTools (RequestInfo requestInfo,
			UnionResourceResult result, IDynamicReleaseCallback dynamicReleaseCallback) {
		// Precondition: the callback must be a DynamicReleaseCallbackWrapper, otherwise this cast
		// throws ClassCastException.
		DynamicReleaseCallbackWrapper callbackWrapper = (DynamicReleaseCallbackWrapper) dynamicReleaseCallback;
		RequestServiceConnection requestServiceConnection = RequestServiceConnection.require(mContext);
		IDynamicReleaseRequester dynamicRequestProcessor = null;
		if (requestServiceConnection != null) {
			dynamicRequestProcessor = requestServiceConnection.getDynamicRequestProcessor();
		}
		if (dynamicRequestProcessor != null) {
			try {
				final Bundle bundle = new Bundle();
				bundle.putInt(M.b(37698), requestInfo.when);
				// The result is sent as serialized protobuf bytes rather than as an object,
				// together with the timing and trigger.
				bundle.putByteArray(M.b(37699), result.toByteArray());
				bundle.putString(M.b(37700), requestInfo.trigger);


				// A positive return is treated as a request id; binding hands connection ownership
				// to the wrapper, so the finally block skips the release.
				final int res = dynamicRequestProcessor.processRpcResult(bundle, callbackWrapper);
				if (res > 0) {
					// the bound wrapper keeps the connection until it is released
					callbackWrapper.bind(res, requestServiceConnection);
				}
			} catch (Throwable e) {
				// Any failure in the send is reported to the callback as error code 0, and a
				// behaviour log entry is written; errors in that reporting are only traced.
				DynamicReleaseBehaveLogger.writeExceptionLog(M.b(37701), e.getMessage(), e);
				// notify fail
				try {
					callbackWrapper.onError(0, e.getMessage());
					DynamicReleaseBehaveLogger.writeLog(M.b(37702), M.b(37703), M.b(37704), 1, M.b(37705), null,  null);
				} catch (Throwable t) {
					TraceLogger.w(M.b(37706), t);
				}
			} finally {
				// An unbound wrapper means this method still owns the connection, so it is
				// released here on both success and failure.
				if (!callbackWrapper.isBind()) {
					requestServiceConnection.release();
				}
			}
		} else {
			// The connection may exist without a requester; it is still released before reporting
			// failure with code 0.
			if (requestServiceConnection != null) {
				requestServiceConnection.release();
			}
			onFailed(callbackWrapper, 0, null);
		}
	}

    @Override
    public void start(Bundle bundle, final int token, final IDynamicReleaseCallback dynamicReleaseCallback) {
        // Without a timing the value defaults to WHEN_UNKNOW; resIds, clientPosition and trigger
        // may all be null.
        final int when = bundle.getInt(M.b(37717), StartTiming.WHEN_UNKNOW.getValue());
        final List<String> resIds = bundle.getStringArrayList(M.b(37718));
        final String clientPosition = bundle.getString(M.b(37719),null);
        final String trigger = bundle.getString(M.b(37720),null);

        LoggerFactory.getTraceLogger().warn(M.b(37727), M.b(37721) + when + M.b(37722) + StringUtil.collection2String(resIds) + M.b(37723) + token + M.b(37724) + dynamicReleaseCallback + M.b(37725) + clientPosition + M.b(37726) + trigger);

        // A static field shared by all launchers, so concurrent starts overwrite each other's
        // timing and the last caller wins.
        DynamicReleaseBehaveLogger.when = when;

        // The delay is in seconds, per the TimeUnit passed to schedule below.
        long sendDelay = StrategyFactory.getInstance(mContext).getDelay(when);

        AsyncTaskExecutor.getInstance().schedule(new Runnable() {
            @Override
            public void run() {
                // After the delay, requests run one at a time on the serial executor; the request
                // types are computed at this point, not when start was called.
                AsyncTaskExecutor.getInstance().executeSerially(new Runnable() {
                    @Override
                    public void run() {
                        RequestInfo requestInfo = new RequestInfo();
                        requestInfo.when = when;
                        requestInfo.trigger = trigger;
                        requestInfo.types = StrategyFactory.getInstance(mContext).getTypes(when);
                        requestInfo.resIds = resIds;
                        requestInfo.clientPosition = clientPosition;

                        rpcRequest(new RuntimeInfo(LoggerFactory.getLogContext()), mRpcFactory, requestInfo, dynamicReleaseCallback);
                    }
                }, M.b(50904));
            }
        }, M.b(37728), sendDelay, TimeUnit.SECONDS);
    }
    
	/**
	 * No local limit handling; the RPC time is passed unchanged to the shared context instance.
	 */
	@Override
	public void processRpcLimit(long rpctime) throws RemoteException {
		DynamicReleaseContext.getInstance(mContext).processRpcLimit(rpctime);
	}
	
}
