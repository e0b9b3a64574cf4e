package com.alipay.android.phone.mobilecommon.dynamicrelease.processor;

import android.content.Context;
import android.os.RemoteException;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseBehaveLogger;
import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseContext;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.assist.CheckLegal;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.bundle.BundleOperator;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.cmd.CmdOperator;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.download.ResourceFetcher;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.hotpatch.HotPatchOperator;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceInfo;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceResult;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Takes the server's answer apart: each legal info goes to the operator of its kind (bundles and
 * bird-nest templates, hot patches, commands), which fetches its files; the fetched entities are
 * then applied or rolled back in the release context.
 */
public class DynamicReleaseCenterOperator {
    private static final String TAG = "DynamicReleaseCenter";
    private static DynamicReleaseCenterOperator sInstance;

    private final Context mContext;
    private final ResourceFetcher mResourceFetcher;
    private final Map<DynamicResourceBizType, IResOperator> mOperators = new EnumMap<>(DynamicResourceBizType.class);

    private DynamicReleaseCenterOperator(Context context) {
        mContext = context;
        mResourceFetcher = new ResourceFetcher(context);
        BundleOperator bundleOperator = new BundleOperator();
        mOperators.put(DynamicResourceBizType.BUNDLE, bundleOperator);
        mOperators.put(DynamicResourceBizType.BIRDNEST, bundleOperator);
        mOperators.put(DynamicResourceBizType.HOTPATCH, new HotPatchOperator());
        mOperators.put(DynamicResourceBizType.CMD, new CmdOperator());
    }

    public static synchronized DynamicReleaseCenterOperator getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DynamicReleaseCenterOperator(context.getApplicationContext() == null ? context : context.getApplicationContext());
        }
        return sInstance;
    }

    public ResourceFetcher getResourceFetcher() {
        return mResourceFetcher;
    }

    /** True when every info was legal and handed to its operator. */
    public boolean processDynamicReleaseResult(RequestInfo requestInfo, DynamicResourceResult result) {
        if (result == null || result.info == null) {
            return false;
        }
        boolean all = true;
        CheckLegal checkLegal = new CheckLegal();
        for (DynamicResourceInfo info : result.info) {
            IResOperator operator = info == null || info.bizType == null ? null : mOperators.get(info.bizType);
            if (operator == null) {
                LoggerFactory.getTraceLogger().warn(TAG, "no operator for " + (info == null ? null : info.bizType));
                all = false;
            } else if (!checkLegal.checkLegal(mContext, info)) {
                LoggerFactory.getTraceLogger().warn(TAG, "illegal " + info.bizType + " " + info.version);
                all = false;
            } else {
                operator.processResInfo(mContext, requestInfo, info, info.item);
            }
        }
        return all;
    }

    /** Applies (or rolls back) fetched entities of one kind and release version in the release context. */
    public void processEntities(String resType, String resVersion, int token, List<DynamicReleaseEntity> apply,
                                List<DynamicReleaseEntity> rollback, String trigger) {
        LoggerFactory.getTraceLogger().info(TAG, resType + " " + resVersion + " apply " + apply + " rollback " + rollback);
        try {
            DynamicReleaseContext.getInstance(mContext).processDynamicReleaseInternal(resType, token, rollback, apply, trigger);
        } catch (RemoteException e) {
            DynamicReleaseBehaveLogger.writeExceptionLog(TAG, e.getMessage(), e);
        }
    }
}
