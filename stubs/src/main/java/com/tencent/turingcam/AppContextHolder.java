// Stands in for the risk SDK's holder of the application context (set when the SDK starts).
package com.tencent.turingcam;

import android.content.Context;

public final class AppContextHolder {
    public static Context context;

    private AppContextHolder() {
    }

    public static synchronized Context getContext() {
        return context;
    }
}
