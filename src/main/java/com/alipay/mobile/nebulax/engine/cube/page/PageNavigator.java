package com.alipay.mobile.nebulax.engine.cube.page;

import com.alipay.mobile.nebulax.engine.api.bridge.NXBridge;
import com.alipay.mobile.nebulax.engine.api.model.GoBackCallback;
import com.alipay.mobile.nebulax.engine.common.view.PageBackController;

/**
 * Back navigation of a Cube page: the view may intercept it (goBack2); a Cube page has no history
 * of its own, so what it doesn't take is passed on.
 */
public class PageNavigator extends PageBackController {

    public PageNavigator(NXBridge bridge, CubePage page) {
        super(bridge, page);
    }

    public void goBack(GoBackCallback callback) {
        goBack2(callback);
    }

    @Override
    public void handleBack(GoBackCallback callback) {
        if (callback != null) {
            callback.afterProcess(false);
        }
    }
}
