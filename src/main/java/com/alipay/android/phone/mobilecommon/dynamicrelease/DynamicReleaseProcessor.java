package com.alipay.android.phone.mobilecommon.dynamicrelease;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;

import java.util.List;

/**
 * Applies or rolls back the released resources of one kind; true when that succeeded.
 */
public interface DynamicReleaseProcessor {
    boolean processDynamicRelease(List<DynamicReleaseEntity> first, List<DynamicReleaseEntity> second);
}
