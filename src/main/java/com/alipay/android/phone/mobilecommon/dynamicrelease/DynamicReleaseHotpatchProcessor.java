package com.alipay.android.phone.mobilecommon.dynamicrelease;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;

import java.util.List;

/**
 * A hot-patch processor, which is also told what triggered the release.
 */
public interface DynamicReleaseHotpatchProcessor extends DynamicReleaseProcessor {
    boolean processDynamicReleaseWithTrigger(List<DynamicReleaseEntity> rollback, List<DynamicReleaseEntity> apply, String trigger);
}
