/*
 * Answers a back request for an H5EngineView according to the inherited sourceType: a POP reports
 * false at once, and a BACK steps the web view back one history entry when it can.
 */
package com.alipay.mobile.nebulax.engine.web;

import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulacore.api.BackBehavior;
import com.alipay.mobile.nebulax.engine.api.bridge.NXBridge;
import com.alipay.mobile.nebulax.engine.api.model.GoBackCallback;
import com.alipay.mobile.nebulax.engine.common.view.PageBackController;

import app.scanner.StringTable;

public class NebulaBackHandler extends PageBackController {
    private String TAG = StringTable.get(31265);
    private H5EngineView page;

    public NebulaBackHandler(H5EngineView page, NXBridge bridge) {
        super(bridge, page);
        this.page = page;
    }

    @Override
    public void handleBack(GoBackCallback callback) {
        H5Log.d(TAG, StringTable.get(31266) + sourceType);
        // For any sourceType other than POP or BACK no branch runs and the callback is never
        // called; each callback call is also skipped when callback is null.
        if (sourceType == BackBehavior.POP) {
            if (callback != null)
                callback.afterProcess(false);
        } else if (sourceType == BackBehavior.BACK) {
            if (page != null && page.getWebView().canGoBack()) {
                int currentIndex = page.getWebView().copyBackForwardList().getCurrentIndex();
                // canGoBack alone is not enough here: goBack runs only when the current history
                // index is above zero, and only then is true reported.
                if (currentIndex > 0) {
                    page.getWebView().goBack();
                    if (callback != null)
                        callback.afterProcess(true);
                } else {
                    H5Log.d(TAG, StringTable.get(31267));
                    if (callback != null)
                        callback.afterProcess(false);
                }
            } else {
                H5Log.d(TAG, StringTable.get(31268));
                if (callback != null)
                    callback.afterProcess(false);
            }
        }
    }
}
