/*
 * Stand-in for the app framework's foreground/background watcher, a framework piece that cannot be
 * had: it tells its callbacks when the framework's count of started activities leaves or reaches
 * zero (the framework's callback, registered first, has counted the activity by then).
 */
package com.alipay.mobile.common.fgbg;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProcessFgBgWatcher {

    public interface FgBgCallback {
        void onMoveToForeground(String activity);

        void onMoveToBackground(String activity);
    }

    private static ProcessFgBgWatcher sInstance;
    private final List<FgBgCallback> mCallbacks = new CopyOnWriteArrayList<>();

    public static synchronized ProcessFgBgWatcher getInstance() {
        if (sInstance == null) {
            sInstance = new ProcessFgBgWatcher(LauncherApplicationAgent.getInstance().getApplicationContext());
        }
        return sInstance;
    }

    private ProcessFgBgWatcher(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { }
            public void onActivityStarted(Activity a) {
                if (context().getStartedCount() == 1) {
                    for (FgBgCallback c : mCallbacks) c.onMoveToForeground(a.getClass().getName());
                }
            }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) {
                if (context().getStartedCount() == 0) {
                    for (FgBgCallback c : mCallbacks) c.onMoveToBackground(a.getClass().getName());
                }
            }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
    }

    public void registerCallback(FgBgCallback callback) {
        mCallbacks.add(callback);
    }

    public boolean isProcessForeground(Context context) {
        return !context().isBackground();
    }

    private static MicroApplicationContext context() {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext();
    }
}
