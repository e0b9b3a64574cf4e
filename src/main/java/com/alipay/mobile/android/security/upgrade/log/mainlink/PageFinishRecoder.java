package com.alipay.mobile.android.security.upgrade.log.mainlink;

import android.util.Log;

/** Ends a phase of a main-link record. */
public class PageFinishRecoder {
    public static void endPhase(String linkRecordId, String phaseId) {
        Log.d("PageFinishRecoder", linkRecordId + " " + phaseId);
    }
}
