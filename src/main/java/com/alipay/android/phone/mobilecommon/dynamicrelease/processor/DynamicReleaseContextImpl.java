/*
 * Dispatches dynamic-release work for one resource type to the processor registered under that
 * type's name, or stores the entities per type when none is registered. The constructor sets the
 * context before registering processors, because each processor is built with mContext.
 * processDynamicReleaseInternal picks a path by processor lookup and then passes the result to
 * handleResult. handleResult works out a version on a background task and reports everything
 * through a requester service connection. The processor map and the two per-type entity maps come
 * from the superclass and are shared by these methods.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseApi;
import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseBehaveLogger;
import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseContext;
import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseHotpatchProcessor;
import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseProcessor;
import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseProcessorExt;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseProcessResult;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseRequester;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.RequestServiceConnection;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.bundle.BundleProcessor;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.hotpatch.HotpatchProcessor;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;
import com.alipay.mobile.quinox.data.HotPatchDataProvider;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;

import app.scanner.M;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: DynamicReleaseContextImpl
 * @Description: 动态发布处理类上下文实现类
 */

public class DynamicReleaseContextImpl extends DynamicReleaseContext {
	public DynamicReleaseContextImpl(Context context) {
		// Prefers the application context so the processors registered below hold it; if
		// getApplicationContext returns null, the given context is used instead.
		this.mContext = context.getApplicationContext();
		if (this.mContext == null) {
			this.mContext = context;
		}

		//注册处理器
		registerAllProcessor();
	}

	/**
	 * Appends the entities to per-type lists in the superclass maps, creating each list on first
	 * use. Entries build up across calls, duplicates included, and nothing here clears them. Null
	 * or empty lists leave the maps untouched, and the result is always NOT_PROCESSED.
	 */
	private DynamicReleaseProcessResult processWithNullProcessor(String resType, List<DynamicReleaseEntity> rollbackEntities, List<DynamicReleaseEntity> applyEntities) {
		if (rollbackEntities != null && !rollbackEntities.isEmpty()) {
			List<DynamicReleaseEntity> rollbackEntityList = mDynamicReleaseRollbackEntities.get(resType);
			if (rollbackEntityList == null) {
				rollbackEntityList = new ArrayList<>();
				mDynamicReleaseRollbackEntities.put(resType, rollbackEntityList);
			}
			rollbackEntityList.addAll(rollbackEntities);
		}
		if (applyEntities != null && !applyEntities.isEmpty()) {
			List<DynamicReleaseEntity> applyEntityList = mDynamicReleaseApplyEntities.get(resType);
			if (applyEntityList == null) {
				applyEntityList = new ArrayList<>();
				mDynamicReleaseApplyEntities.put(resType, applyEntityList);
			}
			applyEntityList.addAll(applyEntities);
		}
		return DynamicReleaseProcessResult.NOT_PROCESSED;
	}

	/**
	 * When both lists are null or empty, returns FAILED without calling the processor. The Ext
	 * check comes first, so an Ext processor always uses process() even with a trigger. The
	 * trigger-aware hotpatch call happens only for a non-empty trigger; otherwise the boolean
	 * result maps to SUCCESS or FAILED.
	 */
	private DynamicReleaseProcessResult processWithProcessor(DynamicReleaseProcessor processor, List<DynamicReleaseEntity> rollbackEntities, List<DynamicReleaseEntity> applyEntities, String trigger) {
		if (!(rollbackEntities == null || rollbackEntities.isEmpty()) || !(applyEntities == null || applyEntities.isEmpty())) {
			if (processor instanceof DynamicReleaseProcessorExt) {
				return ((DynamicReleaseProcessorExt) processor).process(rollbackEntities, applyEntities);
			} else if (processor instanceof DynamicReleaseHotpatchProcessor && trigger != null && !trigger.isEmpty()) {
				return ((DynamicReleaseHotpatchProcessor) processor).processDynamicReleaseWithTrigger(rollbackEntities, applyEntities, trigger)
						? DynamicReleaseProcessResult.SUCCESS : DynamicReleaseProcessResult.FAILED;
			}else{
				return processor.processDynamicRelease(rollbackEntities, applyEntities) ? DynamicReleaseProcessResult.SUCCESS : DynamicReleaseProcessResult.FAILED;
			}
		} else {
			return DynamicReleaseProcessResult.FAILED;
		}
	}

	/**
	 * Runs the lookup and dispatch synchronously, then returns while handleResult reports on a
	 * background thread. Every outcome is reported, NOT_PROCESSED and FAILED included.
	 */
	@Override
	public DynamicReleaseProcessResult processDynamicReleaseInternal(String dynamicReleaseType, int requestToken, List<DynamicReleaseEntity> rollbackEntities, List<DynamicReleaseEntity> applyEntities, String trigger) throws RemoteException {
		if(!TextUtils.isEmpty(trigger)){
			// elapsedRealtime is monotonic time since boot, not wall-clock time, so readers of
			// this value must compare it with the same clock.
			long getTime = SystemClock.elapsedRealtime();
			HotPatchDataProvider.putData(M.b(128633), getTime);
		}
		LoggerFactory.getTraceLogger().info(M.b(128638), M.b(128634) + dynamicReleaseType + M.b(128635) + StringUtil.collection2String(rollbackEntities) + M.b(128636) + StringUtil.collection2String(applyEntities) + M.b(128637));
		// Keyed by business-type name, for example DynamicResourceBizType.BUNDLE.name(); an
		// unknown type gives null and takes the buffering path.
		DynamicReleaseProcessor processor = mDynamicReleaseProcessors.get(dynamicReleaseType);
		DynamicReleaseProcessResult result = processor == null ?
				processWithNullProcessor(dynamicReleaseType, rollbackEntities, applyEntities) : processWithProcessor(processor, rollbackEntities, applyEntities, trigger);

		//处理结果
		handleResult(dynamicReleaseType, requestToken, rollbackEntities, applyEntities, result);
		return result;
	}

	/**
	 * Registers BUNDLE directly, then HOTPATCH and CMD, each in its own try block. A failure in
	 * one is logged and does not stop the others.
	 */
	public void registerAllProcessor(){
		String tag = M.b(128639);

		registerDynamicReleaseProcessor(DynamicResourceBizType.BUNDLE.name(), new BundleProcessor(mContext));
		try {
			DynamicReleaseProcessor processor = null;
			// getConstructor only finds a public constructor taking a Context; any failure here
			// skips HOTPATCH registration.
			Constructor<HotpatchProcessor> moreConstructor = HotpatchProcessor.class.getConstructor(Context.class);
			moreConstructor.setAccessible(true);
			processor = moreConstructor.newInstance(mContext);
			LoggerFactory.getTraceLogger().debug(tag, M.b(128640));
			registerDynamicReleaseProcessor(DynamicResourceBizType.HOTPATCH.name(), processor);
		} catch (Throwable ignore) {
			LoggerFactory.getTraceLogger().error(tag, M.b(128641), ignore);
		}

		try {
			// Resolves and calls a method by name with the context as its argument; a null return
			// registers nothing for CMD.
			DynamicReleaseProcessor processor = (DynamicReleaseProcessor) ReflectUtil.invokeMethod(M.b(128642), M.b(128643), new Class[]{Context.class}, new Object[]{this.mContext});
			if (processor != null) {
				LoggerFactory.getTraceLogger().debug(tag, M.b(128644));
				registerDynamicReleaseProcessor(DynamicResourceBizType.CMD.name(), processor);
			}else{
				LoggerFactory.getTraceLogger().debug(tag, M.b(128645));
			}
		} catch (Throwable regE) {
			LoggerFactory.getTraceLogger().error(tag, M.b(128646) + regE.getMessage());
		}
	}


	/**
	 * Work is posted to AsyncTaskExecutor, so the final lists passed in must not be changed by the
	 * caller after this returns.
	 */
	@Override
	public void handleResult(final String resType, final int token, final List<DynamicReleaseEntity> rollbackEntities, final List<DynamicReleaseEntity> applyEntities, final DynamicReleaseProcessResult result) {
		AsyncTaskExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				String newResVersion = null;
				if (applyEntities != null && !applyEntities.isEmpty()) {
					// Only the first entity's version is reported. For apply [A at v2, B at v3]
					// this gives v2; with no apply entities the first rollback entity is used, and
					// with neither it stays null.
					newResVersion = applyEntities.get(0).getDynamicReleaseVersion();
					// For BUNDLE, every applied entity's resId is passed to resetSceneCoverage,
					// not just the first one.
					if (DynamicResourceBizType.BUNDLE.name().equals(resType)) {
						List<String> idList = new ArrayList<>();
						for (DynamicReleaseEntity entity : applyEntities) {
							idList.add(entity.resId);
						}
						//把最新的push成功的id存下来
						DynamicReleaseApi.getInstance(mContext).resetSceneCoverage(idList);
					}
				} else {
					if (rollbackEntities != null && !rollbackEntities.isEmpty()) {
						newResVersion = rollbackEntities.get(0).getDynamicReleaseVersion();
					}
				}
				LoggerFactory.getTraceLogger().info(M.b(76439), M.b(76436) + String.valueOf(result) + M.b(76437) + resType + M.b(76438) + newResVersion);
				RequestServiceConnection requestServiceConnection = RequestServiceConnection.require(mContext);
				IDynamicReleaseRequester requestProcessor = null;
				if (requestServiceConnection != null) {
					requestProcessor = requestServiceConnection.getDynamicRequestProcessor();
				}
				// If no connection or requester is available, the result is logged but not
				// delivered anywhere.
				if (requestProcessor != null) {
					Bundle bundle = new Bundle();

					// Gives the Bundle this class's loader so the custom Parcelable result and
					// entity types can be resolved when it is unparcelled.
					bundle.setClassLoader(DynamicReleaseContextImpl.class.getClassLoader());

					bundle.putParcelable(M.b(76440), result);
					bundle.putString(M.b(76441), resType);
					bundle.putString(M.b(76442), newResVersion);
					bundle.putInt(M.b(76443), token);
					// These casts require ArrayList instances or null; another List type throws
					// ClassCastException before the send.
					bundle.putParcelableArrayList(M.b(76444), (ArrayList) rollbackEntities);
					bundle.putParcelableArrayList(M.b(76445), (ArrayList) applyEntities);
					try {
						requestProcessor.handleAction(M.b(76446), bundle);
					} catch (Throwable e) {
						DynamicReleaseBehaveLogger.writeExceptionLog(M.b(76447), e.getMessage(), e);
					} finally {
						// Releasing in finally frees the connection whether handleAction succeeds
						// or throws.
						requestServiceConnection.release();
					}
				}
			}
		}, M.b(128632));
	}
}
