package com.alipay.android.phone.mobilecommon.dynamicrelease;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseProcessResult;

import java.util.List;

/**
 * A processor that tells more than success or failure (for example that a restart is needed).
 */
public interface DynamicReleaseProcessorExt extends DynamicReleaseProcessor {
    DynamicReleaseProcessResult process(List<DynamicReleaseEntity> first, List<DynamicReleaseEntity> second);
}
