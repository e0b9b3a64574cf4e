/*
 * Stand-in for the NebulaX kernel API (engines, views, bridges, extension points): the kernel is a
 * framework piece that cannot be had. No kernel extensions are registered here.
 */
package com.alipay.mobile.nebulax.engine.legacy.uc;

import android.content.Context;
import android.os.Bundle;

import com.alipay.mobile.nebula.util.H5Log;

/**
 * Sets up the third-party web kernel for an engine. The kernel can't be had: set-up fails, and the
 * engine goes on with the system web view.
 */
public class UCSetup {

    public interface SetupCallback {
        void onSetupResult(boolean success);
    }

    public interface SetupListener extends SetupCallback {
    }

    private final SetupCallback callback;

    public UCSetup(Context context, Bundle startParams, SetupCallback callback) {
        this.callback = callback;
    }

    public void start() {
        H5Log.d("UCSetup", "no third-party web kernel");
        if (callback != null) {
            callback.onSetupResult(false);
        }
    }

    public void destroy() {
    }
}
