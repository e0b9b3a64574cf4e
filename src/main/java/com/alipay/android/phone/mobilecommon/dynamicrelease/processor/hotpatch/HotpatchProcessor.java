package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.hotpatch;

import android.content.Context;

/**
 * Hot-patch state kept between starts by the hot-patch release path.
 */
public class HotpatchProcessor {
    static final String STATE = "hotpatch_state";

    /** Forgets the recorded hot-patch state (after a system API level change). */
    public static void clearHotpatchState(Context context) {
        context.getSharedPreferences(STATE, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
