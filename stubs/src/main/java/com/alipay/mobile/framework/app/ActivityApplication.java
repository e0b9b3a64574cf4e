/* Stand-in for the app framework's activity-based micro-app (the share app ShareAssistApp extends it). */
package com.alipay.mobile.framework.app;

import android.app.Activity;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public abstract class ActivityApplication extends MicroApplication {
    public abstract String getEntryClassName();

    protected abstract void onCreate(Bundle bundle);

    protected abstract void onStart();

    protected abstract void onRestart(Bundle bundle);

    protected abstract void onStop();

    protected abstract void onDestroy(Bundle bundle);

    public WeakReference<Activity> getTopActivity() {
        return getMicroApplicationContext().getTopActivity();
    }

    /** Ends the micro-app. */
    public void destroy(Bundle bundle) {
        onDestroy(bundle);
    }
}
