package com.alipay.android.phone.mobilecommon.dynamicrelease;

import android.content.Context;
import android.os.RemoteException;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseProcessResult;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.DynamicReleaseContextImpl;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Where released resources are applied: one processor per kind of resource. Entities of a kind no
 * processor has registered for yet are kept and handed over when one registers.
 */
public abstract class DynamicReleaseContext {
    private static DynamicReleaseContext sInstance;

    protected Context mContext;
    protected final Map<String, DynamicReleaseProcessor> mDynamicReleaseProcessors = new ConcurrentHashMap<>();
    protected final Map<String, List<DynamicReleaseEntity>> mDynamicReleaseApplyEntities = new ConcurrentHashMap<>();
    protected final Map<String, List<DynamicReleaseEntity>> mDynamicReleaseRollbackEntities = new ConcurrentHashMap<>();

    public static synchronized DynamicReleaseContext getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DynamicReleaseContextImpl(context);
        }
        return sInstance;
    }

    public void registerDynamicReleaseProcessor(String resType, DynamicReleaseProcessor processor) {
        mDynamicReleaseProcessors.put(resType, processor);
        List<DynamicReleaseEntity> rollback = mDynamicReleaseRollbackEntities.remove(resType);
        List<DynamicReleaseEntity> apply = mDynamicReleaseApplyEntities.remove(resType);
        if (rollback != null || apply != null) {
            try {
                processDynamicReleaseInternal(resType, 0, rollback, apply, null);
            } catch (RemoteException e) {
                DynamicReleaseBehaveLogger.writeExceptionLog(resType, e.getMessage(), e);
            }
        }
    }

    public abstract DynamicReleaseProcessResult processDynamicReleaseInternal(String resType, int token, List<DynamicReleaseEntity> rollback,
                                                                           List<DynamicReleaseEntity> apply, String trigger) throws RemoteException;

    public abstract void handleResult(String resType, int token, List<DynamicReleaseEntity> rollback, List<DynamicReleaseEntity> apply,
                                      DynamicReleaseProcessResult result);
}
