/*
 * Background setup step for CubeEngine. It builds a setup path from the provider's web view path
 * plus a fixed suffix. If that file exists it goes straight to setupCube; otherwise it shows
 * loading and starts a UC install, whose listener calls setupCube once the install reports
 * success.
 */
package com.alipay.mobile.nebulax.engine.cube;

import android.os.Bundle;

import com.alipay.mobile.nebula.provider.H5WebViewPathProvider;
import com.alipay.mobile.nebula.util.H5FileUtil;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.model.EngineSetupCallback;
import com.alipay.mobile.nebulax.engine.legacy.uc.UCSetup;

import app.scanner.M;

class SetupRunnable implements Runnable {
    final CubeEngine cubeEngine;
    final EngineSetupCallback setupCallback;
    final Bundle bundle;

    SetupRunnable(CubeEngine cubeEngine, EngineSetupCallback setupCallback, Bundle bundle) {
        this.cubeEngine = cubeEngine;
        this.setupCallback = setupCallback;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        // The provider is looked up by class name and cast to H5WebViewPathProvider.
        H5WebViewPathProvider pathPoint = (H5WebViewPathProvider) H5Utils.getProvider(H5WebViewPathProvider.class.getName());
        String setupPath = pathPoint.getWebViewPath(cubeEngine.getApplication()) + M.b(129816);
        if (H5FileUtil.exists(setupPath)) {
            cubeEngine.setupCube(setupPath, setupCallback);
        } else {
            NXLogger.d(M.b(129818), M.b(129817) + setupPath);
            setupCallback.showLoading();
            // Stored on the engine so destroy can stop it; the listener clears it when the install
            // reports.
            cubeEngine.ucSetup = new UCSetup(cubeEngine.getApplication(), bundle, new UCSetupListener(this, pathPoint));
            cubeEngine.ucSetup.start();
        }
    }
}
