/*
 * Stand-in for the app framework's micro-application context: a registry of services by interface
 * name, the activity on top, and starting activities/apps.
 */
package com.alipay.mobile.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alipay.mobile.framework.app.MicroApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MicroApplicationContext {
    private static final String TAG = "MicroApplicationContext";
    private final Application mApplication;
    private final Map<String, Object> mServices = new ConcurrentHashMap<>();
    private final Map<String, String> mLazyServices = new ConcurrentHashMap<>();
    private final List<WeakReference<Activity>> mActivities = new ArrayList<>();
    private ProgressDialog mProgressDialog;
    private int mStarted;

    MicroApplicationContext(Application application) {
        mApplication = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { push(a); }
            public void onActivityStarted(Activity a) { mStarted++; }
            public void onActivityResumed(Activity a) { push(a); }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { mStarted--; }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { remove(a); }
        });
    }

    private synchronized void remove(Activity activity) {
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            Activity a = mActivities.get(i).get();
            if (a == null || a == activity) mActivities.remove(i);
        }
    }

    private synchronized void push(Activity activity) {
        remove(activity);
        mActivities.add(new WeakReference<>(activity));
    }

    /** True while none of the app's activities is started (visible). */
    public boolean isBackground() {
        return mStarted <= 0;
    }

    /** How many of the app's activities are started (visible) now. */
    public int getStartedCount() {
        return mStarted;
    }

    public Context getApplicationContext() {
        return mApplication;
    }

    /** Registers a service object under its interface name. */
    public void registerService(String interfaceName, Object service) {
        mServices.put(interfaceName, service);
    }

    /** Registers a service class to be created on first look-up. */
    public void registerLazyService(String interfaceName, String className) {
        mLazyServices.put(interfaceName, className);
    }

    @SuppressWarnings("unchecked")
    public <T> T findServiceByInterface(String interfaceName) {
        Object service = mServices.get(interfaceName);
        if (service == null && interfaceName != null) {
            String className = mLazyServices.remove(interfaceName);
            if (className != null) {
                try {
                    service = Class.forName(className).newInstance();
                    mServices.put(interfaceName, service);
                } catch (Throwable e) {
                    Log.w(TAG, "can't create service " + className, e);
                }
            }
        }
        return (T) service;
    }

    public <T> T getExtServiceByInterface(String interfaceName) {
        return findServiceByInterface(interfaceName);
    }

    public synchronized WeakReference<Activity> getTopActivity() {
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            if (mActivities.get(i).get() != null) return mActivities.get(i);
        }
        return new WeakReference<>(null);
    }

    public Activity getCurrentActivity() {
        return getTopActivity().get();
    }

    private Context starter() {
        Activity top = getCurrentActivity();
        return top != null ? top : mApplication;
    }

    public void startActivity(MicroApplication app, Intent intent) {
        Context context = starter();
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void startActivity(MicroApplication app, String className) {
        startActivity(app, new Intent().setClassName(mApplication, className));
    }

    public void startExtActivity(MicroApplication app, Intent intent) {
        startActivity(app, intent);
    }

    public void startActivityForResult(MicroApplication app, Intent intent, int requestCode) {
        Activity top = getCurrentActivity();
        if (top != null) top.startActivityForResult(intent, requestCode);
        else startActivity(app, intent);
    }

    /** No micro-app runs on this host (added by sdks for the share code). */
    public MicroApplication findTopRunningApp() {
        return null;
    }

    /** No micro-app runs on this host. */
    public MicroApplication getTopApplication() {
        return null;
    }

    public void startActivityForResult(MicroApplication app, String className, int requestCode) {
        startActivityForResult(app, new Intent().setClassName(mApplication, className), requestCode);
    }

    /** No micro-app packages are installed on this host: the request is logged. */
    public void startApp(String sourceAppId, String targetAppId, Bundle params) {
        Log.w(TAG, "startApp: no app " + targetAppId + " installed (from " + sourceAppId + ")");
    }

    public void Toast(String msg, int duration) {
        onMainThread(() -> android.widget.Toast.makeText(starter(), msg, duration).show());
    }

    public void Alert(String title, String msg, String positive, DialogInterface.OnClickListener positiveListener,
                      String negative, DialogInterface.OnClickListener negativeListener) {
        onMainThread(() -> {
            Activity top = getCurrentActivity();
            if (top == null) return;
            new AlertDialog.Builder(top).setTitle(title).setMessage(msg)
                    .setPositiveButton(positive, positiveListener)
                    .setNegativeButton(negative, negativeListener).show();
        });
    }

    public void showProgressDialog(String msg) {
        showProgressDialog(msg, true, null);
    }

    public void showProgressDialog(String msg, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        onMainThread(() -> {
            Activity top = getCurrentActivity();
            if (top == null) return;
            dismissProgressDialog();
            mProgressDialog = ProgressDialog.show(top, null, msg, true, cancelable, cancelListener);
        });
    }

    public void dismissProgressDialog() {
        onMainThread(() -> {
            if (mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.dismiss();
            mProgressDialog = null;
        });
    }

    /** Runs the UI work now on the main thread; from another thread it is posted there, in call order. */
    private static void onMainThread(Runnable work) {
        if (Looper.myLooper() == Looper.getMainLooper()) work.run();
        else new Handler(Looper.getMainLooper()).post(work);
    }

    /** Finishes every open activity. */
    public synchronized void exit() {
        for (WeakReference<Activity> ref : new ArrayList<>(mActivities)) {
            Activity a = ref.get();
            if (a != null) a.finish();
        }
        mActivities.clear();
    }

    /** This host runs the app as its only bundle: there is no other bundle to load. */
    public void loadBundle(String bundleName) {
        Log.i(TAG, "no bundle to load: " + bundleName);
    }

    /** The agent sees every uncaught exception first; the handler that was in place still gets it after. */
    public void registerExceptionHandlerAgent(final Thread.UncaughtExceptionHandler agent) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            try {
                agent.uncaughtException(thread, e);
            } catch (Throwable ignored) {
                // the crash goes on to the previous handler whatever the agent does
            }
            if (previous != null) previous.uncaughtException(thread, e);
        });
    }
}
