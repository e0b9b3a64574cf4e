package com.alipay.android.phone.mobilecommon.dynamicrelease;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.dynamicrelease.monitor.SceneCoverage;

import java.util.List;

/**
 * The app's entry to dynamic release: keeps the scene-coverage record of released bundles.
 */
public class DynamicReleaseApi {
    private static DynamicReleaseApi sInstance;
    private final SceneCoverage mSceneCoverage;

    private DynamicReleaseApi(Context context) {
        mSceneCoverage = new SceneCoverage(context);
    }

    public static synchronized DynamicReleaseApi getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DynamicReleaseApi(context.getApplicationContext() == null ? context : context.getApplicationContext());
        }
        return sInstance;
    }

    /** Forgets the scene checks of newly released bundles, so their scenes are counted again. */
    public void resetSceneCoverage(List<String> bundleNames) {
        mSceneCoverage.reset(bundleNames);
    }
}
