/*
 * Finishes the path SetupRunnable starts when the setup file is absent. When the UC install
 * reports, it clears the engine's ucSetup and rebuilds the setup path. It then either fails setup
 * with that path in the reason or hands the path to setupCube.
 */
package com.alipay.mobile.nebulax.engine.cube;

import com.alipay.mobile.nebula.provider.H5WebViewPathProvider;
import com.alipay.mobile.nebula.util.H5FileUtil;
import com.alipay.mobile.nebulax.engine.legacy.uc.UCSetup;

import app.scanner.M;

class UCSetupListener implements UCSetup.SetupListener {
    final SetupRunnable setupRunnable;
    final H5WebViewPathProvider pathPoint;

    UCSetupListener(SetupRunnable setupRunnable, H5WebViewPathProvider pathPoint) {
        this.setupRunnable = setupRunnable;
        this.pathPoint = pathPoint;
    }

    @Override
    public void onSetupResult(boolean success) {
        // Cleared first, so a later destroy does not stop a setup that has already ended.
        setupRunnable.cubeEngine.ucSetup = null;
        String setupPath = pathPoint.getWebViewPath(setupRunnable.cubeEngine.getApplication()) + M.b(66174);
        // A successful install still fails if the file is not at the path afterwards.
        if (!success || !H5FileUtil.exists(setupPath)) {
            setupRunnable.setupCallback.onSetupFail(setupPath + M.b(66175));
        } else {
            setupRunnable.cubeEngine.setupCube(setupPath, setupRunnable.setupCallback);
        }
    }
}
