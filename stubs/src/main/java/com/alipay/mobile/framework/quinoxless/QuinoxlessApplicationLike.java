/*
 * Stand-in for the app framework's application delegate: the app's own start code, created and
 * driven by QuinoxlessApplication (named in the manifest's meta-data). It is a Context wrapping
 * the Application.
 */
package com.alipay.mobile.framework.quinoxless;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

public abstract class QuinoxlessApplicationLike extends ContextWrapper {
    private Application mApplication;

    public QuinoxlessApplicationLike() {
        super(null);
    }

    final void attach(Application application, Context base) {
        mApplication = application;
        attachBaseContext(base);
    }

    public Application getApplication() {
        return mApplication;
    }

    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        mApplication.registerActivityLifecycleCallbacks(callback);
    }

    public void onCreate() {
    }

    public void onTerminate() {
    }

    /** Called once the framework's services are up (after the user agreed to the privacy terms). */
    public void onMPaaSFrameworkInitFinished() {
    }
}
